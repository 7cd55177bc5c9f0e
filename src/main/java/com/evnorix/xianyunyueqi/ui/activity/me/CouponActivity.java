/*
 * Shows the coupons returned by the getMyCoupon endpoint in a pull-to-refresh RecyclerView, with a
 * MultipleStatusView for loading, empty, error and content states. Above the list, a
 * MagicIndicator tab strip is bound to a NoScrollViewPager. The pager holds one placeholder
 * fragment per entry in tabArray. initData first builds the tabs, then sets up refresh and the
 * adapter and sends the first request. isLayoutRefresh tells the request method whether the load
 * came from a pull gesture, so it can skip the full-page loading view. Tapping a coupon's details
 * opens MallInfoActivity for that coupon's product.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.MyCouponBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.adapter.CouponAdapter;
import com.evnorix.xianyunyueqi.ui.fragment.NullFragment;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.evnorix.xianyunyueqi.view.NoScrollViewPager;
import com.evnorix.xianyunyueqi.view.ScaleTransitionPagerTitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {
    private ImageView ivBack;
    private MagicIndicator magicIndicator;
    private NoScrollViewPager vpPager;
    /**
     * Tab titles; the array length drives the navigator count, the pager count and the offscreen
     * limit, so adding a title adds a tab and a placeholder page together.
     */
    private String[] tabArray = {"所有"};
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private MultipleStatusView layMultiLayout;
    private CouponAdapter commonAdapter;
    /**
     * Backing list for the coupon adapter, cleared and refilled by each successful response; item
     * click positions index into it.
     */
    private List<MyCouponBean.DataBean.RecordsBean> mList=new ArrayList<>();
    /**
     * Set by a pull-to-refresh so httpGetMyCoupon skips showLoading, and cleared in onFinally once
     * the request ends.
     */
    private boolean isLayoutRefresh=false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        vpPager = (NoScrollViewPager) findViewById(R.id.vp_pager);
        refreshLayout = findViewById(R.id.refreshLayout);
        layMultiLayout = findViewById(R.id.lay_multi_layout);
        rclView = findViewById(R.id.rcl_view);
        changeTitle("星惠券");
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        initTabLayout();
        initRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Pager adapter built in initTabLayout; it supplies one NullFragment per title in tabArray.
     */
    private MyPagerAdapter pagerAdapter;

    public void initTabLayout() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(pagerAdapter);
        // The limit is tabs minus one, so with the single tab here the pager is passed 0.
        vpPager.setOffscreenPageLimit(tabArray.length - 1);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // commonNavigatorAdapter is a field initializer, so it already exists when initTabLayout
        // runs after construction.
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so that pager scrolling and page selection move the tab
        // highlight.
        ViewPagerHelper.bind(magicIndicator, vpPager);
        // Every callback is empty, so a page change does not reload or filter the coupon list.
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Builds the tab strip: the count comes from tabArray, or 0 if it is null. Each title scales
     * between the grey normal colour and the black selected colour, and the underline is a 2dp
     * line in the theme colour.
     */
    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return tabArray == null ? 0 : tabArray.length;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(tabArray[index]);
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_333));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vpPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // In wrap-content mode the underline width follows the title text width rather than
            // the whole tab cell.
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(getResources().getColor(R.color.theme));
            // Converts 2dp to pixels for the device density before setting the line height.
            indicator.setLineHeight(UIUtil.dip2px(context, 2));
            return indicator;
        }
    };


    /**
     * Configures the empty-state text and icon and pull-to-refresh, then creates the adapter and
     * sends the first request, in that order, because the response handler needs commonAdapter.
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无优惠券哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.empty_xinghuiquan);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        // Load-more is disabled just above, so only the onRefresh callback has work; onLoadMore is
        // left empty.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
               // Set before calling the request method, which reads the flag immediately to skip
               // the loading view.
               isLayoutRefresh=true;
               httpGetMyCoupon();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        initRclAdapter();
        httpGetMyCoupon();
    }
    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new CouponAdapter(mContext, R.layout.item_coupon, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);
        // The position from the adapter indexes mList, the same list the adapter was given, so it
        // points at the tapped coupon.
        commonAdapter.setOnViewClickListener(new CouponAdapter.OnViewClickListener() {
            @Override
            public void onDetailsClick(int position) {
                Bundle bundle=new Bundle();
                // Passes TYPE and BUY_TYPE both as "1" and ID as the coupon's product id, all as
                // strings, for MallInfoActivity to read.
                bundle.putString("TYPE","1");
                bundle.putString("BUY_TYPE","1");
                bundle.putString("ID",mList.get(position).getProductId());
                startBundleActivity(MallInfoActivity.class,bundle);
            }
        });
    }

    /**
     * Shows the full-page loading view unless the call came from a pull. It then posts the request
     * without body parameters. On success it replaces mList and picks the empty or content view.
     * onFinally clears the pull flag and shows the error view on failure.
     */
    private void httpGetMyCoupon() {
        if(!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getMyCoupon", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0,
                    mRequest, new CustomHttpListener<MyCouponBean>(mContext, true, MyCouponBean.class) {
                        @Override
                        public void doWork(MyCouponBean data, String code) {
                            layMultiLayout.showContent();
                            refreshLayout.finishRefresh();
                            mList.clear();
                            mList.addAll(data.getData().getRecords());
                            commonAdapter.setData(mList);
                            commonAdapter.notifyDataSetChanged();
                            // Zero coupons shows the empty view configured in initRefresh; one or
                            // more shows the list.
                            if(mList.size()<=0){
                                layMultiLayout.showEmpty();
                            }else{
                                layMultiLayout.showContent();

                            }
                        }

                        @Override
                        public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                            super.onFinally(obj, code, isSucceed);
                            isLayoutRefresh=false;
                            refreshLayout.finishRefresh();
                            if(!isSucceed){
                                layMultiLayout.showError();
                            }
                        }
                    }
                    , true, false);
        } catch (Exception e) {
        }
    }

    /**
     * Supplies one NullFragment per tab title, created with its position; with tabArray holding
     * one title the pager has a single page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return NullFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return tabArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // For positions within the count the modulo returns the position itself, for example 0
            // with a length of 1 gives 0.
            return tabArray[position % tabArray.length];
        }
    }


}
