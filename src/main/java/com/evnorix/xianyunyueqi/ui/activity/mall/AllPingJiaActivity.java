/*
 * Shows the paged list of comments for one product, loaded from the server with pull-to-refresh
 * and load-more. The product ID comes from the launch bundle, and each request sends it with the
 * current page. The response handler appends records to mPingJiaList, which the adapter shares.
 * page and isLayoutRefresh tell the handlers whether a reply is the first load, a pull refresh or
 * a later page. That decides which refresh or load-more state to close and which status view
 * (loading, content, empty or error) to show.
 */
package com.evnorix.xianyunyueqi.ui.activity.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.AllPingJiaListBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.AllPingJiaAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 全部评价
 */
public class AllPingJiaActivity extends BaseActivity {
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rvInfo;
    private AllPingJiaAdapter allPingJiaAdapter;
    /**
     * Page number sent with each request. 1 marks the first page, and refreshSuccess clears the
     * list only then, so a refresh replaces the old rows instead of adding to them.
     */
    private int page = 1;
    /**
     * The refresh listener sets this to true for a pull refresh and false for load more, so the
     * full-screen loading view appears only on the first automatic load.
     */
    private boolean isLayoutRefresh = false;
    private List<AllPingJiaListBean.DataBean.RecordsBean> mPingJiaList = new ArrayList<>();
    private Bundle bundle;
    private String productId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);

        ivBack.setImageResource(R.mipmap.ic_back);

        bundle = getBundle();
        // Sent as productId on every page request.
        productId = bundle.getString("ID");
        changeTitle("全部评价");

        initAdapter();
    }

    private void initAdapter() {
        mPingJiaList = new ArrayList<>();
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        allPingJiaAdapter = new AllPingJiaAdapter(mContext, R.layout.item_pingjia, mPingJiaList);
        allPingJiaAdapter.setData(mPingJiaList);
        rvInfo.setAdapter(allPingJiaAdapter);
        rvInfo.setItemAnimator(null);
    }


    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无评论哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);

        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull refresh restarts at page 1 and turns load more back on, since
                // refreshNoData may have switched it off with finishLoadMoreWithNoMoreData.
                isLayoutRefresh = true;
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpGetPingJiaList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // Advance before the request. refreshError steps it back if this page fails, so
                // the next load more asks for the same page again.
                page++;
                httpGetPingJiaList();
            }
        });

        // Runs initAdapter a second time, replacing the list and adapter built in initView before
        // the first request fills them.
        initAdapter();

        httpGetPingJiaList();
    }

    private void httpGetPingJiaList() {
        // 第一次加载数据是，数据为空，调用展位图
        if (!isLayoutRefresh && page == 1) {
            // Example: the first call from initRefresh has page 1 and isLayoutRefresh false, so
            // the loading view shows. A pull refresh sets isLayoutRefresh to true and relies on
            // the refresh header instead.
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/cards/my/productComment", Consts.POST);
            mRequest.add("productId", productId);
            mRequest.add("page", page);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AllPingJiaListBean>(mContext, true, AllPingJiaListBean.class) {
                @Override
                public void doWork(AllPingJiaListBean data, String code) {
                    // Must run before addAll, because on page 1 it clears the old rows. Calling it
                    // afterwards would wipe the rows just received.
                    refreshSuccess();
                    List<AllPingJiaListBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    if (dataList.size() > 0) {
                        mPingJiaList.addAll(dataList);
                    } else {
                        // An empty page shows the empty view on page 1, or ends load more with no
                        // more data on later pages.
                        refreshNoData();
                    }

                    /**
                     * 数据填充
                     */
                    allPingJiaAdapter.setData(mPingJiaList);
                    allPingJiaAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        // A failure on page 1 shows the error view. On later pages the page
                        // counter is rolled back.
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    private void refreshSuccess() {
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mPingJiaList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    private void refreshNoData() {
        if (page == 1) {
            /**
             * 刷新
             */
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            /**
             * 加载更多
             */
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void refreshError() {
        if (page == 1) {
            /**
             * 刷新
             */
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            /**
             * 加载更多
             */
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
