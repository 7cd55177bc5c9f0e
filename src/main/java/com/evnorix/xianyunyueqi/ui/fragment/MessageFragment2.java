/*
 * Shows the user's buyer-show posts, fetched page by page from app/star/my/buyersShow, in a
 * two-column staggered grid with pull-to-refresh and load-more. The page and isLayoutRefresh
 * fields steer each request. Its callback goes to refreshSuccess, refreshNoData or refreshError,
 * which choose the status view or the header and footer by whether page is 1. Tapping an item
 * opens MaijiaxiuDetaiilsActivity. Tapping the praise view posts a like or unlike to
 * app/star/my/showLikeOr and updates the row locally. Event-bus codes 7, 9 and 10 reload the list,
 * remove a row or flip a row's praise state, by index into mList.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseFragment;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.MyCommunityBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.message.MaijiaxiuDetaiilsActivity;
import com.evnorix.xianyunyueqi.ui.adapter.MyCommunityAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 买家秀
 */
public class MessageFragment2 extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;

    /**
     * Backing list shared with the adapter; it is cleared only when a page-1 request succeeds, and
     * rows are found by their index in it.
     */
    private List<MyCommunityBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private MyCommunityAdapter commonAdapter;
    /**
     * One-based page sent with each list request; it is reset to 1 by refresh and by event 7,
     * raised by load-more and lowered after a failed load-more.
     */
    private int page = 1;
    /**
     * True when the last list request came from the pull-down gesture; it decides whether a page-1
     * request shows the full-screen loading view.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message2;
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

    /**
     * Runs first in every successful list callback: on page 1 it ends the header, shows content
     * and drops old rows before the new page is appended.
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
     * Also used after event 9 empties the list; there it shows the empty view only while page is 1
     * and otherwise marks the footer as finished.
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
            // Stepping back means the next load-more retries the page that failed, for example 3
            // after a failure on 3.
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无社区哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Re-enables load-more after an earlier empty page marked the footer as finished.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpMyBuyersShow();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                page++;
                httpMyBuyersShow();
            }
        });
        initRclAdapter();
        httpMyBuyersShow();
    }

    private void initRclAdapter() {
        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rclView.setLayoutManager(layoutManager);
        commonAdapter = new MyCommunityAdapter(mContext, R.layout.item_my_community, mList, 0);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("showType", mList.get(position).getShowType());
                bundle.putString("showId", mList.get(position).getShowId());
                // The row index goes along to the detail screen; cases 9 and 10 in onEventBusCome
                // read a row index from event data and apply it to mList.
                bundle.putInt("position", position);

                startBundleActivity(MaijiaxiuDetaiilsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        commonAdapter.setOnViewVlickListener(new MyCommunityAdapter.OnViewVlickListener() {
                                        @Override
                                        public void zanClick(int position) {
                                            // isPraise "1" means already praised, so the tap sends
                                            // flag 0 to undo it; any other value sends flag 1.
                                            if (mList.get(position).getIsPraise().equals("1")) {
                                                httpShowLikeOr(position, 0);
                                            } else {
                                                httpShowLikeOr(position, 1);
                                            }
                                        }
                                    });
    }

        /**
         * 买家秀列表
         */
    private void httpMyBuyersShow() {
        // Full-screen loading appears only for a page-1 request not started by the pull-down
        // gesture.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/buyersShow", Consts.POST);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyCommunityBean>(mContext, true, MyCommunityBean.class) {
                @Override
                public void doWork(MyCommunityBean data, String code) {
                    refreshSuccess();
                    List<MyCommunityBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    // An empty page adds nothing and goes to refreshNoData, after refreshSuccess
                    // has already run for this response.
                    if (dataList.size() > 0) {
                        mList.addAll(dataList);
                    } else {
                        refreshNoData();
                    }
                    commonAdapter.setData(mList);
                    commonAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // A failed list request goes to refreshError, which shows the error view on
                    // page 1 and otherwise fails the footer.
                    if (!isSucceed) {
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 买家秀点赞/取消点赞：0取消点赞,1点赞
     */
    private void httpShowLikeOr(final int position,final int flag) {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/showLikeOr", Consts.POST);
            // Making the record a final local lets the anonymous callback reach it after the
            // request returns.
            final MyCommunityBean.DataBean.RecordsBean record = mList.get(position);
            mRequest.add("showId", record.getShowId());
            mRequest.add("flag", flag);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    // The local counters follow the flag sent: for example, collectNum 5 becomes 6
                    // after a like and 4 after an unlike.
                    if (flag == 1) {
                        record.setIsPraise("1");
                        record.setCollectNum(record.getCollectNum() + 1);
                    } else {
                        record.setIsPraise("0");
                        record.setCollectNum(record.getCollectNum() - 1);
                    }
                    // The record tapped is changed, not the row at its old index, and the whole
                    // list is redrawn, as rows may have shifted since the tap.
                    commonAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            // isLayoutRefresh keeps its last value, so this reload shows the full-screen loading
            // view only if the last list request was not a pull-down refresh.
            case 7://重新加载列表
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpMyBuyersShow();
                break;
            case 9://移除已删除的条目
                // The event data is cast to int and taken as an index into mList;
                // notifyItemRemoved then updates only the affected rows.
                int delposition = (int) event.getData();
                mList.remove(delposition);
                commonAdapter.notifyItemRemoved(delposition);
                if (mList.isEmpty()) {
                    refreshNoData();
                }
                break;
            case 10://切换点赞状态
                // Flips praise locally with no server call, adjusting collectNum by one in the
                // matching direction, and redraws just that row.
                int position = (int) event.getData();
                if (mList.get(position).getIsPraise().equals("1")) {
                    mList.get(position).setIsPraise("0");
                    mList.get(position).setCollectNum(mList.get(position).getCollectNum() - 1);
                } else {
                    mList.get(position).setIsPraise("1");
                    mList.get(position).setCollectNum(mList.get(position).getCollectNum() + 1);
                }
                commonAdapter.notifyItemChanged(position);
                break;
        }
    }
}
