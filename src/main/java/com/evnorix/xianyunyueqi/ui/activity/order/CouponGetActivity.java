/*
 * Shows coupons the user can claim, loaded from the getCoupon endpoint into a list shared with
 * CouponGetAdapter and wrapped in a MultipleStatusView for its loading, empty and content states.
 * A SmartRefreshLayout drives pull-to-refresh, and load-more is switched off, so each request
 * reloads the whole list. The isLayoutRefresh flag tells a pull refresh apart from the first load,
 * so the full-screen loading view appears only on the first load, and onFinally clears the flag
 * after every request. Tapping a claim action posts that coupon's id to addCoupon; tapping its
 * info opens MallInfoActivity when the coupon has a product id.
 */
package com.evnorix.xianyunyueqi.ui.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.CouponGetBean;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.adapter.CouponGetAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券领取界面
 */
public class CouponGetActivity extends BaseActivity {
    private ImageView ivBack;

    private List<CouponGetBean.DataBean> mList = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private CouponGetAdapter couponGetAdapter;
    private MultipleStatusView layMultiLayout;
    /**
     * Rebuilt on every info tap, so no extras carry over between taps.
     */
    private Bundle bundle;
    /**
     * True only while a pull-to-refresh request is in flight: set in onRefresh and reset in
     * onFinally.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_get;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);

        changeTitle("优惠券");

        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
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

    //下拉刷新（上拉加载已关闭）
    private void initRefresh() {
        // The empty text and icon are set before any load, so showEmpty in doWork shows them.
        layMultiLayout.setStrEmpty("暂无优惠券哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.empty_xinghuiquan);
        initLayoutRefresh(refreshLayout);

        // With load-more disabled, onLoadMore below is never needed and stays empty.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                httpGetMyCoupon();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        // The adapter is created before the first request so that doWork can call setData on it.
        initRclAdapter();
        httpGetMyCoupon();
    }

    private void httpGetMyCoupon() {
        // The first load shows the loading view; a pull refresh relies on the refresh header
        // instead.
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getCoupon", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CouponGetBean>(mContext, true, CouponGetBean.class) {
                @Override
                public void doWork(CouponGetBean data, String code) {
                    // showContent is called first and then decided again by size, so a reply with
                    // 0 coupons ends on showEmpty.
                    layMultiLayout.showContent();
                    refreshLayout.finishRefresh();
                    mList.clear();
                    mList.addAll(data.getData());
                    couponGetAdapter.setData(mList);
                    couponGetAdapter.notifyDataSetChanged();
                    if (mList.size() == 0) {
                        layMultiLayout.showEmpty();
                    } else {
                        layMultiLayout.showContent();
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    isLayoutRefresh = false;
                    refreshLayout.finishRefresh();
                    if (!isSucceed) {
                        layMultiLayout.showContent();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        couponGetAdapter = new CouponGetAdapter(mContext, R.layout.item_coupon_get, mList);
        couponGetAdapter.setData(mList);
        rclView.setAdapter(couponGetAdapter);
        rclView.setItemAnimator(null);

        couponGetAdapter.setOnViewClickListener(new CouponGetAdapter.OnViewClickListener() {
            @Override
            public void onItemGet(int position) {
                getCoupon(position);
            }

            @Override
            public void onItemInfo(int position) {
                // TextUtils.isEmpty treats both null and "" as empty, so coupons without a product
                // id do nothing when tapped.
                if (!TextUtils.isEmpty(mList.get(position).getProductId())) {
                    bundle = new Bundle();
                    bundle.putString("TYPE", "1");
                    bundle.putString("ID", mList.get(position).getProductId());
                    startBundleActivity(MallInfoActivity.class, bundle);
                }
            }
        });
    }

    private void getCoupon(int position) {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/addCoupon", Consts.POST);
            // Only the tapped row's couponId is sent; no other field of the row goes with it.
            mRequest.add("couponId", mList.get(position).getCouponId());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    // The server's message is shown, then the adapter is rebound to mList as it
                    // stands and the state view is chosen by its current size.
                    showToast(data.getMessage());

                    couponGetAdapter.setData(mList);
                    couponGetAdapter.notifyDataSetChanged();
                    if (mList.size() == 0) {
                        layMultiLayout.showEmpty();
                    } else {
                        layMultiLayout.showContent();
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
