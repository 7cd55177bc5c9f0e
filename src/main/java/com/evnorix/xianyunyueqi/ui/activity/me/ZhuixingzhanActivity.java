/*
 * Shows the user's own paged list of star-chasing stations with pull-to-refresh and load-more, and
 * opens a detail screen when an item is tapped. The page counter and the isLayoutRefresh flag are
 * shared between the refresh callbacks and httpGetMyStarcheaser. The response callback then uses
 * the refreshSuccess, refreshNoData and refreshError helpers to decide how the refresh layout and
 * status view finish, based on whether page is 1. Records are appended to mList, which is the same
 * list the adapter and the click handler read.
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
import com.evnorix.xianyunyueqi.bean.StarcheaserBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.ZhuixingzhanAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * @功能描述： 我的_追星站
 *
 */

public class ZhuixingzhanActivity extends BaseActivity {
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

    /**
     * 1-based page number sent to the server. Refresh resets it to 1 and load-more raises it.
     */
    private int page = 1;
    /**
     * True for pull-to-refresh. It stops the full-screen loading view from covering content while
     * the header spinner is already visible.
     */
    private boolean isLayoutRefresh = false;
    private ZhuixingzhanAdapter commonAdapter;
    /**
     * The adapter holds this same list, so additions and clears here show up after
     * notifyDataSetChanged.
     */
    private List<StarcheaserBean.DataBean.RecordsBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_zhuixingzhan;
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
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        changeTitle("追星站");
    }

    @Override
    public void initData() {

        ivBack.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无追星站哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLayoutRefresh = true;
                // Clears a no-more-data state left by an earlier load-more, so paging works again
                // after a refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpGetMyStarcheaser();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLayoutRefresh = false;
                // Raised before the request; a failed load-more steps it back.
                page++;
                httpGetMyStarcheaser();
            }
        });
        initRclAdapter();
        // The first load runs with isLayoutRefresh still false and page 1, so it shows the loading
        // view.
        httpGetMyStarcheaser();
    }


    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new ZhuixingzhanAdapter(mContext, R.layout.item_my_zhuixingzhan, mList);
        // Gives the adapter the same mList reference, which is the list that onItemClick indexes
        // by position.
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);
        //item的点击
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("starcheaserId", mList.get(position).getStarcheaserId());
                startBundleActivity(ZhuixingzhanDetailsActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * For page 1 the list is cleared here before the new records are added, so a refresh replaces
     * the content rather than doubling it.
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
     * When page 1 is empty, this follows refreshSuccess's finishRefresh(true) and overrides it:
     * for example, 0 records leads to showContent, then showEmpty. For later pages it marks the
     * end of the data.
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
            // Keeps page pointing at the last page that loaded, so the next load-more asks for the
            // same page again.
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


	private void httpGetMyStarcheaser(){
	    // This is true only for the first load from initRefresh, because pull-to-refresh sets the
	    // flag and load-more uses pages above 1.
	    if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getMyStarcheaser", Consts.POST);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<StarcheaserBean>(mContext, true, StarcheaserBean.class) {
                @Override
                public void doWork(StarcheaserBean data, String code) {
                    refreshSuccess();
                    List<StarcheaserBean.DataBean.RecordsBean> dataList=data.getData().getRecords();
                    // An empty page leaves mList unchanged except for the page-1 clear done
                    // earlier.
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
                    // Any failed request goes to refreshError, which either shows the error view
                    // or steps back the page.
                    if (!isSucceed) {
                        refreshError();
                    }
                }
            }, true, false);
        }catch (Exception e){
        }
	}

}
