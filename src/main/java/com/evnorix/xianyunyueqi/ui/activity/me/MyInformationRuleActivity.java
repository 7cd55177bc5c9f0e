/*
 * Shows the membership grade and points rules, one tab per grade record returned by the server.
 * After a short posted delay, a WebView is created and appended to ll_web, and only then is the
 * grade list requested. On success the records fill recordsList, and the HTML content for the
 * user's grade (the vipGrade extra) is loaded into that single WebView. initTabLayout then builds
 * the pager and tab indicator over the same list. Pages are NullFragment instances; the visible
 * rule text lives in the shared WebView, which is reloaded whenever a tab is selected.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.HuiyuanRuleBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.fragment.NullFragment;
import com.evnorix.xianyunyueqi.utils.WebUtil;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.evnorix.xianyunyueqi.view.NoScrollViewPager;
import com.evnorix.xianyunyueqi.view.ScaleTransitionPagerTitleView;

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

public class MyInformationRuleActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private MagicIndicator magicIndicator;
    private MultipleStatusView layMultiLayout;
    private NoScrollViewPager vpPager;
    private LinearLayout llWeb;

    /**
     * Index of the user's grade, taken from the "vipGrade" extra and 0 when that is absent. It
     * sets both the starting tab and the first content shown.
     */
    private int vipGrade;
    /**
     * Shared by the pager adapter, the indicator adapter and the page listener. It is cleared and
     * refilled in place so all three read the same list.
     */
    private List<HuiyuanRuleBean.DataBean.RecordsBean> recordsList = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;
    /**
     * Created in code rather than found in the layout, so it stays null until the delayed runnable
     * in initData runs.
     */
    private WebView webview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_information_rule;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        vpPager = (NoScrollViewPager) findViewById(R.id.vp_pager);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);

        changeTitle("等级及积分规则");

        vipGrade = getIntent().getIntExtra("vipGrade", 0);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        // Runs 10 ms later on the main thread. The request starts only after the WebView exists,
        // so its callbacks can load content into it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webview = new WebView(mContext);
                llWeb.addView(webview);
                httpGetVipList();
            }
        }, 10);
    }

    public void initTabLayout() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(pagerAdapter);
        // Keeps every page alive: with 5 records the limit is 4. With one record or none the value
        // falls below 1, and ViewPager uses its default of 1.
        vpPager.setOffscreenPageLimit(recordsList.size() - 1);

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, vpPager);

        // ViewPager clamps an out-of-range index to a valid page, which matches the clamp used for
        // the first content load. The listener is added after this call, so the initial jump never
        // reaches onPageSelected; that is why httpGetVipList loads the first content itself.
        vpPager.setCurrentItem(vipGrade);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection replaces the WebView's content with that record's HTML as wrapped
                // by WebUtil.getHtmlData, with no base URL.
                webview.loadDataWithBaseURL(null, WebUtil.getHtmlData(recordsList.get(position).getContent()), "text/html", "utf-8", null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Built with the activity but read only after initTabLayout hands it to CommonNavigator, by
     * which time recordsList holds the fetched records.
     */
    CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            return recordsList == null ? 0 : recordsList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
            simplePagerTitleView.setText(recordsList.get(index).getVipTitle());
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_333));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title moves the pager. That fires onPageSelected, and the
                    // indicator follows through the ViewPagerHelper binding.
                    vpPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(getResources().getColor(R.color.theme));
            indicator.setLineHeight(UIUtil.dip2px(context, 2));
            return indicator;
        }
    };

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
            return recordsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return recordsList.get(position % recordsList.size()).getVipTitle();
        }
    }

    /**
     * 获取等级列表
     */
    private void httpGetVipList() {
        // Shows loading until doWork switches to content, or until onFinally shows the error state
        // on failure.
        layMultiLayout.showLoading();

        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getVipList", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HuiyuanRuleBean>(mContext, true, HuiyuanRuleBean.class) {
                @Override
                public void doWork(HuiyuanRuleBean data, String code) {
                    layMultiLayout.showContent();
                    // Clearing before the refill stops a repeated call from stacking duplicate
                    // tabs.
                    recordsList.clear();
                    recordsList.addAll(data.getData().getRecords());
                    if (recordsList.size() > 0) {
                        // vipGrade is the index of the user's grade; a grade past the returned
                        // records shows the last one, the page the pager then opens on.
                        webview.loadDataWithBaseURL(null, WebUtil.getHtmlData(recordsList.get(Math.min(vipGrade, recordsList.size() - 1)).getContent()), "text/html", "utf-8", null);
                    }
                    // Runs even when no records come back, which gives a pager and an indicator
                    // with zero tabs.
                    initTabLayout();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        layMultiLayout.showError();
                    }
                }
            }, true, false);
        } catch (Exception e) {

        }
    }
}
