/*
 * Shows a paged list of message records fetched by POST from app/star/my/starMessage, with
 * pull-to-refresh and load-more handled by a SmartRefreshLayout. initData sets up the refresh
 * listener and the adapter, then makes the first request. Each request reads the shared page and
 * isLayoutRefresh fields. Its callback goes to refreshSuccess, refreshNoData or refreshError,
 * which pick between the full-screen status view and the header or footer by whether page is 1.
 * Tapping a row opens MessageDetailsActivity with type 1 and that row's messageId.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseFragment;
import com.evnorix.xianyunyueqi.bean.MessageBean1;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.message.MessageDetailsActivity;
import com.evnorix.xianyunyueqi.ui.adapter.Message1Adapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 星资讯
 */
public class MessageFragment1 extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;

    /**
     * Backing list shared with the adapter; it is cleared only when a page-1 request succeeds, so
     * a refresh replaces rows while later pages append to them.
     */
    private List<MessageBean1.DataBean.RecordsBean> mList = new ArrayList<>();
    private Message1Adapter message1Adapter;
    /**
     * One-based page sent with each request: onRefresh resets it to 1, onLoadMore raises it before
     * calling, and refreshError lowers it again after a failed load-more.
     */
    private int page = 1;
    /**
     * True when the request comes from the pull-down gesture, whose header already shows progress,
     * so the full-screen loading view is skipped.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message1;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) view.findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) view.findViewById(R.id.rcl_view);
    }

    @Override
    public void initData() {
        initRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无星资讯哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Re-enables the footer after an earlier empty page called
                // finishLoadMoreWithNoMoreData.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpStarMessage();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // With pages 1 and 2 shown this asks for page 3; if that fails, refreshError puts
                // page back to 2.
                page++;
                httpStarMessage();
            }
        });
        // The adapter must exist before the first request, because the callback calls setData and
        // notifyDataSetChanged on it.
        initRclAdapter();
        httpStarMessage();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        message1Adapter = new Message1Adapter(mContext, R.layout.item_message_tab1, mList);
        message1Adapter.setData(mList);
        rclView.setAdapter(message1Adapter);
        rclView.setItemAnimator(null);

        message1Adapter.setOnViewClickListener(new Message1Adapter.OnViewClickListener() {
            @Override
            public void onDetaiklsClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // position indexes mList directly, which lines up with the rows because the
                // adapter was given this same list.
                bundle.putString("messageId",mList.get(position).getMessageId());

                startBundleActivity(MessageDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Runs first in every successful callback: on page 1 it ends the header, swaps to content and
     * drops old rows before the new ones are added.
     */
    private void refreshSuccess() {
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * On page 1 the empty view, with the text and icon set in initRefresh, replaces content; on
     * later pages the footer is marked finished so load-more stops.
     */
    private void refreshNoData() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            // Stepping back keeps page at the last page actually loaded, so the next load-more
            // asks for the failed page again.
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }


    private void httpStarMessage() {
        // Full-screen loading appears only for a page-1 request not started by the gesture, such
        // as the first call from initRefresh.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/starMessage", Consts.POST);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageBean1>(mContext, true, MessageBean1.class) {
                @Override
                public void doWork(MessageBean1 data, String code) {
                    refreshSuccess();
                    List<MessageBean1.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    // An empty page adds nothing and calls refreshNoData instead, after
                    // refreshSuccess has already run for this response.
                    if (dataList.size() > 0) {
                        mList.addAll(dataList);
                    } else {
                        refreshNoData();
                    }
                    message1Adapter.setData(mList);
                    message1Adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // A failed request goes to refreshError, which shows the error view on page 1
                    // and otherwise fails the footer.
                    if (!isSucceed) {
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

}
