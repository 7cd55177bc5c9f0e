/*
 * Shows a paged list of news records for the home id passed in the launching bundle, with
 * pull-to-refresh and load-more. initView reads "ID" and "TITLE" from the bundle and sets up the
 * list. initData wires the back button and calls initRefresh, which registers the refresh
 * listeners and fires the first request. httpGetNewsList posts homeId with the shared page
 * counter. refreshSuccess, refreshNoData and refreshError each pick the refresh or load-more
 * outcome by whether page is 1, and a tapped record opens another screen chosen by its flag.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.NewsListBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.main.BrowserActivity;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.ZhuixingzhanActivity;
import com.evnorix.xianyunyueqi.ui.adapter.NewsAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsListActivity extends BaseActivity {
    private int flag = 0;
    private ImageView ivBack;
    private Intent intent;
    /**
     * Holds the launching bundle after initView; click cases 1 to 3 reassign it to the bundle they
     * build, while case 5 uses a local of the same name.
     */
    private Bundle bundle;
    private RecyclerView rvInfo;
    /**
     * Shared by the adapter and every response; records are appended to it, and it is cleared only
     * by a successful page-1 response.
     */
    private List<NewsListBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    /**
     * One-based page sent to the server: refresh resets it to 1, load-more raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * True only during pull-to-refresh, so httpGetNewsList skips the full-screen loading view
     * then; the initial load runs with page 1 and false, so it does show it.
     */
    private boolean isLayoutRefresh = false;
    private String homeId;
    /**
     * Kept so that category taps (flag "1") pass the same title on to TypeActivity.
     */
    private String title;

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
        // The launching screen must supply "ID" and "TITLE": ID becomes homeId for every request,
        // and TITLE becomes the header text.
        bundle = getBundle();
        homeId = bundle.getString("ID");
        title =  bundle.getString("TITLE");
        changeTitle(title);
        initAdapter();
    }

    /**
     * Builds a vertical list over mList and sends each tap to a destination chosen by the record's
     * flag string.
     */
    private void initAdapter() {
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        newsAdapter = new NewsAdapter(mContext, R.layout.item_huodong, mList);
        newsAdapter.setData(mList);
        rvInfo.setAdapter(newsAdapter);
        rvInfo.setItemAnimator(null);
        newsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Flags "1" to "3" pass the record's flagValue on as a category id, product id or
                // URL, "4" opens a fixed screen with no extras, "5" uses the title and details id,
                // and any other value does nothing.
                switch (mList.get(position).getFlag()) {
                    case "1":
                        //商品分类
                        intent = new Intent(mContext, TypeActivity.class);
                        bundle = new Bundle();
                        bundle.putString("BUY_TYPE", "1");
                        bundle.putString("TITLE", title);
                        bundle.putString("ID", mList.get(position).getFlagValue());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case "2":
                        //商品详情
                        intent = new Intent(mContext, MallInfoActivity.class);
                        bundle = new Bundle();
                        bundle.putString("BUY_TYPE", "1");
                        bundle.putString("ID", mList.get(position).getFlagValue());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case "3":
                        //跳转链接
                        intent = new Intent(mContext, BrowserActivity.class);
                        bundle = new Bundle();
                        bundle.putString("title", "详情");
                        bundle.putString("url", mList.get(position).getFlagValue());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case "4":
                        mContext.startActivity(new Intent(mContext, ZhuixingzhanActivity.class));
                        break;
                    case "5":
                        //文章详情
                        Bundle bundle = new Bundle();
                        bundle.putString("TITLE", mList.get(position).getTitle());
                        bundle.putString("ID", mList.get(position).getHomeDetailsId());
                        startBundleActivity(NewsInfoActivity.class, bundle);
                        break;

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }

    @Override
    public void initData() {
        // ivBack is set in initView, so this must run after it; the activity handles the click
        // itself in onClick.
        ivBack.setOnClickListener(this);
        initRefresh();
    }


    /**
     * Sets the empty-state text and icon, registers the refresh and load-more callbacks, then
     * makes the first request with page 1.
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无咨询哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);

        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Re-enables load-more after an earlier finishLoadMoreWithNoMoreData turned it
                // off.
                refreshLayout.setNoMoreData(false);//恢复上拉状态
                page = 1;
                httpGetNewsList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // The page number is advanced before the request; a failed load-more steps it back.
                page++;
                httpGetNewsList();
            }
        });

        // Builds a second NewsAdapter over the same mList, replacing the one created in initView.
        initAdapter();
        httpGetNewsList();
    }

    /**
     * Posts homeId and page to the home-list endpoint and parses the reply as NewsListBean;
     * success is handled in doWork and failure in onFinally.
     */
    private void httpGetNewsList() {
        // A load-more always has page above 1, so only the initial load reaches this branch.
        if (!isLayoutRefresh && page == 1) {
            //首次进入页面才loading
            layMultiLayout.showLoading();
        }
        try {

            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP+"app/homes/my/getHomeList", Consts.POST);
            mRequest.add("homeId", homeId);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<NewsListBean>(mContext, true, NewsListBean.class) {
                @Override
                public void doWork(NewsListBean data, String code) {
                    // This must come before the records are added, because on page 1 it clears
                    // mList; with 10 rows shown, a refresh returning 8 leaves exactly those 8.
                    refreshSuccess();
                    List<NewsListBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    // An empty page-1 reply switches to the empty view; an empty later page marks
                    // that there is no more data, and page is not stepped back.
                    if (dataList.size() > 0) {
                        mList.addAll(dataList);
                    } else {
                        refreshNoData();
                    }

                    // The adapter is given the same list again, then redrawn in full.
                    newsAdapter.setData(mList);
                    newsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // Failures go to refreshError, which restores the page counter for a failed
                    // load-more.
                    if (!isSucceed) {
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {


        }
    }

    /**
     * On page 1 it ends the refresh, shows the content view and empties mList for the fresh
     * records; on any later page it only ends the load-more.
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
     * Runs after refreshSuccess on an empty reply, so on page 1 it overrides the content view with
     * the empty view.
     */
    private void refreshNoData() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * On a failed load-more, page steps back: a failed page 3 returns it to 2, so the next pull
     * asks for 3 again. A failed page 1 shows the error view instead.
     */
    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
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
        }
    }
}
