/*
 * Shows the user's orders as a paged list filtered by tab, loads each page from the myOrderList
 * endpoint, and lets each row open details, payment or appraisal screens or delete the order. The
 * fields page, state and isLayoutRefresh are shared state. The tab listener, pull-to-refresh,
 * load-more and an incoming event each set them and then call httpMyOrderList, whose callbacks
 * read page to decide whether to replace the list or append to it. refreshSuccess, refreshNoData
 * and refreshError pass each outcome to the refresh control and the status view. Page 1 means a
 * first load or a reload; any higher page means load-more.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.MyOrderBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.MyOrderAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.OrderCancelDialog;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <dl>
 * <dt>MyOrderActivity.java</dt>
 * <dd>Description:我的订单</dd>
 * </dl>
 */
public class MyOrderActivity extends BaseActivity {


    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    /**
     * Filter sent as the state parameter; -1 is the default before any tab is checked and the
     * value the first tab sets.
     */
    private int state = -1;
    private RadioGroup rgGroup;
    private RadioButton rb1, rb2, rb3, rb4;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;
    /**
     * Rows handed to the adapter; cleared on a page-1 success and appended to on every non-empty
     * page.
     */
    private List<MyOrderBean.DataBean> mList = new ArrayList<>();
    private MyOrderAdapter commonAdapter;
    /**
     * 1-based page sent with each list request; 1 reloads the list, any higher value appends to
     * it.
     */
    private int page = 1;
    /**
     * True only for pull-to-refresh, whose header already shows progress, so httpMyOrderList skips
     * the full-screen loading view.
     */
    private boolean isLayoutRefresh = false;
    /**
     * Extras for the next screen; each click handler replaces it with a fresh Bundle before
     * filling it, so no keys carry over.
     */
    private Bundle bundle= new Bundle();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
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
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        refreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout= (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView= (RecyclerView) findViewById(R.id.rcl_view);

        changeTitle("我的订单");
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // All four buttons go back to the unselected look first, so only the newly checked
                // one ends up highlighted.
                resetView();
                switch (checkedId) {
                    case R.id.rb_1:
                        state=-1;
                        rb1.setTextColor(getResources().getColor(R.color.theme));
                        rb1.setTextSize(18);
                        break;
                    case R.id.rb_2:
                        state=1;
                        rb2.setTextColor(getResources().getColor(R.color.theme));
                        rb2.setTextSize(18);
                        break;
                    case R.id.rb_3:
                        state=3;
                        rb3.setTextColor(getResources().getColor(R.color.theme));
                        rb3.setTextSize(18);
                        break;
                    case R.id.rb_4:
                        state=4;
                        rb4.setTextColor(getResources().getColor(R.color.theme));
                        rb4.setTextSize(18);
                        break;
                }
                // Any refresh or load-more still running is ended and the no-more-data flag
                // cleared, because the old filter's paging no longer applies.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(false);
                page=1;
                // False makes httpMyOrderList show the loading view while the new filter's first
                // page loads.
                isLayoutRefresh = false;
                httpMyOrderList();
            }
        });

    }

    //重置订单状态选项样式
    private void resetView() {
        rb1.setTextColor(getResources().getColor(R.color.text_666));
        rb2.setTextColor(getResources().getColor(R.color.text_666));
        rb3.setTextColor(getResources().getColor(R.color.text_666));
        rb4.setTextColor(getResources().getColor(R.color.text_666));
        rb1.setTextSize(14);
        rb2.setTextSize(14);
        rb3.setTextSize(14);
        rb4.setTextSize(14);
    }

    @Override
    public void initData() {
        // The back arrow is routed to onClick, which finishes the screen.
        ivBack.setOnClickListener(this);
        initRefresh();
    }


    /**
     * The adapter is built before the first request because the request's success callback
     * notifies it.
     */
    private void initRefresh() {
        //设置空布局
        layMultiLayout.setStrEmpty("暂无订单哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.empty_order);
        //刷新
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Re-enables load-more, which refreshNoData may have turned off on an earlier
                // empty page.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpMyOrderList();
            }

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // The page is advanced before the request is sent; an empty result then ends
                // load-more with no more data, and a failed one steps the page back.
                page++;
                httpMyOrderList();
            }
        });

        initRclAdapter();
        httpMyOrderList();
    }

    private void initRclAdapter() {
        //recyclerView
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter=new MyOrderAdapter(mContext, R.layout.item_my_order, mList);
        rclView.setAdapter(commonAdapter);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                toOrderDetailsActivity(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        commonAdapter.setOnViewClickListener(new MyOrderAdapter.OnViewClickListener() {
            @Override
            public void onCancelClick(final int position) {
                // The order is only deleted when the user confirms in the dialog; the order is
                // taken when the dialog opens, so a reload in between does not change it.
                final MyOrderBean.DataBean order = mList.get(position);
                OrderCancelDialog orderCancelDialog=new OrderCancelDialog(mContext,R.style.dialog);
                orderCancelDialog.show();
                orderCancelDialog.setDialogViewListener(new OrderCancelDialog.DialogViewListener() {
                    @Override
                    public void onSureClick() {
                        httpDeleteOrder(order);
                    }
                });
            }

            @Override
            public void onPayClick(int position) {
                // Passes the amount and remaining time the list row already holds, so the payment
                // screen opens with them.
                bundle=new Bundle();
                bundle.putString("orderId",mList.get(position).getOrderId());
                bundle.putString("payAmount",mList.get(position).getPayAmount());//需要支付的金额（定金）
                bundle.putString("downTime",mList.get(position).getDownTime());//剩余支付时间
                startBundleActivity(MyOrderPayActivity.class,bundle);

            }

            @Override
            public void onPayWeikuanClick(int position) {
                bundle=new Bundle();
                bundle.putString("orderId",mList.get(position).getOrderId());
                startBundleActivity(MyOrderPay2Activity.class,bundle);
            }

            @Override
            public void onToPingjiaClick(int position) {
                bundle=new Bundle();
                bundle.putString("orderId",mList.get(position).getOrderId());
                startBundleActivity(OrderAppraiseListActivity.class,bundle);
            }

            @Override
            public void onRclviewClick(int position) {
                toOrderDetailsActivity(position);
            }
        });
    }

    private void toOrderDetailsActivity(int position) {
        // The switch has only a default branch, so every order state opens the same details screen
        // with id, remaining time and amount.
        switch (mList.get(position).getOrderState()){
            default:
                bundle= new Bundle();
                bundle.putString("orderId",mList.get(position).getOrderId());
                bundle.putString("downTime",mList.get(position).getDownTime());
                bundle.putString("payAmount",mList.get(position).getPayAmount());//需要支付的金额（定金）
                startBundleActivity(MyOrderDetailsActivity.class,bundle);
                break;
        }
    }


    //刷新成功调用
    private void refreshSuccess() {
        // Runs first on every successful response. On page 1 it ends the refresh, shows content
        // and clears the old rows before doWork appends the new ones; on later pages it only ends
        // load-more, so existing rows stay.
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }
    //刷新没有数据调用
    private void refreshNoData() {
        // Runs right after refreshSuccess. An empty page 1 replaces the content view just shown
        // with the empty view; an empty later page stops load-more. Example: page 3 returns no
        // rows, so the footer shows no more data and page stays 3.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
    //刷新异常调用
    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            // Undoes the increment made in onLoadMore, so a retry asks for the same page. Example:
            // a failure on page 3 sets page back to 2, and the next load-more requests 3 again.
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 订单列表
     */
    private void httpMyOrderList() {
        // Full-screen loading appears only on page 1 when the request did not come from
        // pull-to-refresh; load-more relies on the footer.
        if (!isLayoutRefresh) {
            if (page == 1) {
                layMultiLayout.showLoading();
            }
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/myOrderList", Consts.POST);
            mRequest.add("page", page);
            mRequest.add("state", state);
            // doWork receives the parsed MyOrderBean; onFinally reports isSucceed, and a false
            // value sends the current page to refreshError.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyOrderBean>(
                    mContext, true, MyOrderBean.class) {
                @Override
                public void doWork(MyOrderBean data, String code) {
                    refreshSuccess();
                    List<MyOrderBean.DataBean> dataList = data.getData();
                    // An empty page appends nothing, and refreshNoData chooses between the empty
                    // view and the no-more-data footer.
                    if (dataList.size()>0) {
                        mList.addAll(dataList);
                    } else {
                        refreshNoData();
                    }
                    // The adapter is notified in both cases, so a cleared page 1 is redrawn empty.
                    commonAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 取消订单、删除订单
     * @param order
     */
    private void httpDeleteOrder(final MyOrderBean.DataBean order) {
        // Posts the order id; on success the row is removed locally and the list is not reloaded.
        mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/deleteOrder", Consts.POST);
        mRequest.add("orderId", order.getOrderId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(
                mContext, true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean data, String code) {
                // Removes that order's row; a list reloaded in between no longer holds it.
                mList.remove(order);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
            }
        }, true, true);
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Event code 6 reloads page 1 under the current filter. Unlike a tab change, it leaves
        // isLayoutRefresh as it was, so the loading view appears only if the last action was not a
        // pull-to-refresh.
        switch (event.getCode()){
            case 6:
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(false);
                page=1;
                httpMyOrderList();
                break;
        }
    }
}
