/*
 * Shows the user's messages, fetched page by page from app/star/my/myNews, in a vertical list with
 * pull-to-refresh and load-more. initData sets up the empty view, the listener and the adapter,
 * then makes the first request. The shared page and isLayoutRefresh fields steer each request. Its
 * callback goes to refreshSuccess, refreshNoData or refreshError, which choose the status view or
 * the header and footer by whether page is 1. Tapping a row opens MessageDetailsActivity with type
 * 2 and that row's newsId.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseFragment;
import com.evnorix.xianyunyueqi.bean.MessageBean3;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.message.MessageDetailsActivity;
import com.evnorix.xianyunyueqi.ui.adapter.Message3Adapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的消息
 */
public class MessageFragment3 extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;

    /**
     * Backing list shared with the adapter; it is cleared only when a page-1 request succeeds, so
     * a refresh replaces rows while later pages append.
     */
    private List<MessageBean3.DataBean.RecordsBean> mList = new ArrayList<>();
    private Message3Adapter message3Adapter;
    /**
     * One-based page sent with each request: onRefresh resets it to 1, onLoadMore raises it
     * beforehand, and refreshError lowers it after a failed load-more.
     */
    private int page = 1;
    /**
     * True when the request comes from the pull-down gesture, whose header already shows progress,
     * so the full-screen loading view is skipped.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message3;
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
        layMultiLayout.setStrEmpty("暂无消息哦~");
        // The empty-state text uses the theme color, and the icon differs from the other message
        // tabs.
        layMultiLayout.setStrEmptyColor(getResources().getColor(R.color.theme));
        layMultiLayout.setIconEmptyResources(R.mipmap.empty_message);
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
                httpMyNews();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // From page 2 this asks for page 3; a failure sends page back to 2 so the next
                // pull retries 3.
                page++;
                httpMyNews();
            }
        });
        // The adapter must exist before the first request, because the callback calls setData and
        // notifyDataSetChanged on it.
        initRclAdapter();
        httpMyNews();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        message3Adapter = new Message3Adapter(mContext, R.layout.item_message_tab3, mList);
        message3Adapter.setData(mList);
        rclView.setAdapter(message3Adapter);
        rclView.setItemAnimator(null);

        message3Adapter.setOnViewClickListener(new Message3Adapter.OnViewClickListener() {
            @Override
            public void onDetaiklsClick(int position) {
                Bundle bundle = new Bundle();
                // type 2 with newsId marks this as a message detail, unlike the first tab, which
                // sends type 1 with messageId.
                bundle.putInt("type", 2);
                bundle.putString("newsId",mList.get(position).getNewsId());

                startBundleActivity(MessageDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Runs first in every successful callback: on page 1 it ends the header, shows content and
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
     * On page 1 the empty view replaces content; on later pages the footer is marked finished so
     * load-more stops.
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
            // Keeps page at the last page actually loaded, so the next load-more asks for the
            // failed page again.
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }


    /**
     * 我的消息
     */
    private void httpMyNews() {
        // Full-screen loading appears only for a page-1 request not started by the gesture, such
        // as the first call from initRefresh.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/myNews", Consts.POST);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageBean3>(mContext, true, MessageBean3.class) {
                @Override
                public void doWork(MessageBean3 data, String code) {
                    refreshSuccess();
                    List<MessageBean3.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    // An empty page adds nothing and calls refreshNoData instead, after
                    // refreshSuccess has already run for this response.
                    if (dataList.size() > 0) {
                        mList.addAll(dataList);
                    } else {
                        refreshNoData();
                    }
                    message3Adapter.setData(mList);
                    message3Adapter.notifyDataSetChanged();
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
