/*
 * Shows the products of one order with their review state, loaded from the orderProList endpoint
 * using the intent's orderId. Each response replaces the whole list, and pull-to-refresh fetches
 * it again; load-more is disabled. Tapping an item whose evaluatedState is 0 opens
 * OrderAppraiseAddActivity with that item's orderDetailsId. When that screen posts event code 5,
 * this list reloads. isLayoutRefresh decides whether a fetch shows the full-screen loading view or
 * relies on the pull indicator.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.MyOrderPingjiaBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.MyOrderAppraiseAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：评价列表
 */
public class OrderAppraiseListActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;
    private MyOrderAppraiseAdapter commonAdapter;
    /**
     * Shared with the adapter and replaced in place on each successful response.
     */
    private List<MyOrderPingjiaBean.DataBean> mList = new ArrayList<>();
    private String orderId;
    /**
     * True only from the start of a pull refresh until that request's onFinally, so the loading
     * view does not cover a pull gesture.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_appraise_list;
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
        refreshLayout = findViewById(R.id.refreshLayout);
        layMultiLayout = findViewById(R.id.lay_multi_layout);
        rclView = findViewById(R.id.rcl_view);

        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("评价列表");

        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        initRefresh();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无评价哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        // The endpoint returns the whole list in one call, so only pull-to-refresh is wired and
        // onLoadMore is empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                httpOrderProList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        // The adapter is created before the first fetch so doWork always has an adapter to notify.
        initRclAdapter();
        httpOrderProList();
    }


    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new MyOrderAppraiseAdapter(mContext, R.layout.item_my_order_details, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);
        commonAdapter.setOnViewClickListener(new MyOrderAppraiseAdapter.OnViewClickListener() {
            @Override
            public void onToPingjiaClick(int position) {
                // Only items with evaluatedState 0 open the review screen; taps on any other state
                // do nothing.
                if (mList.get(position).getEvaluatedState() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderDetailsId", mList.get(position).getOrderDetailsId());
                    startBundleActivity(OrderAppraiseAddActivity.class, bundle);
                }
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
     * 获取订单评价列表
     */
    private void httpOrderProList() {
        // The loading view is shown for the first load and for event-driven reloads, and skipped
        // for pull refreshes.
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/orderProList", Consts.POST);
            mRequest.add("orderId", orderId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyOrderPingjiaBean>(mContext, true, MyOrderPingjiaBean.class) {
                @Override
                public void doWork(MyOrderPingjiaBean data, String code) {
                    refreshLayout.finishRefresh();
                    layMultiLayout.showContent();
                    // Clearing before adding makes each refresh a full replacement, so repeated
                    // loads do not duplicate rows.
                    mList.clear();
                    mList.addAll(data.getData());
                    commonAdapter.setData(mList);
                    commonAdapter.notifyDataSetChanged();

                    // The empty view replaces the content when the server returns no items.
                    if (mList.size() <= 0) {
                        layMultiLayout.showEmpty();
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // Runs for success and failure alike: the flag is reset so the next non-pull
                    // load shows the loading view again, the error view is shown on failure, and
                    // the refresh indicator is stopped.
                    isLayoutRefresh = false;
                    if (!isSucceed) {
                        layMultiLayout.showError();
                    }
                    refreshLayout.finishRefresh();
                }
            }, true, false);
        } catch (Exception e) {
        }
    }
    
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            case 5:
                // Posted by OrderAppraiseAddActivity after a review succeeds; it is not a pull, so
                // the loading view is shown while the list reloads.
                httpOrderProList();
                break;
        }
    }
}
