/*
 * Shows a paged list of point-gift records with pull-to-refresh and load-more. Every load goes
 * through httpGetMySales, which posts the current page to app/sales/my/sales/list. New records are
 * appended to mList, which is cleared when page 1 loads successfully. refreshSuccess,
 * refreshNoData and refreshError each branch on page: page 1 drives the refresh header and the
 * full-screen status view, and later pages drive the load-more footer. initRefresh sets up the
 * listener and the adapter before the first request, so that request's callback has an adapter to
 * notify.
 */
package com.evnorix.xianyunyueqi.ui.activity.admin;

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
import com.evnorix.xianyunyueqi.common.AdminIntegralBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.AdminIntegralListAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 赠送积分记录
 */
public class AdminIntegralListActivity extends BaseActivity {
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
     * Collects records across pages; it is cleared only when a page-1 load succeeds.
     */
    private List<AdminIntegralBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; pull refresh resets it to 1.
     */
    private int page = 1;
    private AdminIntegralListAdapter commonAdapter;
    /**
     * Pull refresh sets this true and load more sets it false; while it is true, a page-1 load
     * skips the full-screen loading view.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_admin_integral_list;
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

        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("赠送记录");

    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        initRefresh();

    }


    private void initRefresh() {
        // Text and icon for the empty state shown when page 1 returns no records.
        layMultiLayout.setStrEmpty("暂无赠送记录哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Clears any no-more-data state left by an earlier empty load more, so loading
                // more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpGetMySales();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // page is raised before the request; a failed load more lowers it again.
                page++;
                httpGetMySales();
            }
        });
        initRclAdapter();
        // First load: isLayoutRefresh is false and page is 1, so the full-screen loading view is
        // shown.
        httpGetMySales();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new AdminIntegralListAdapter(mContext, R.layout.item_admin_integral_list, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called before records are appended in doWork, so on page 1 the old records are cleared first
     * and then replaced by the new ones.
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
     * refreshSuccess has already cleared mList by this point, so an empty page 1 shows the empty
     * view with no stale rows. An empty later page leaves the list as it is and marks that there
     * is no more data.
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
     * A failed later page rolls page back: load more from page 1 raises it to 2, the failure
     * returns it to 1, and the next load more asks for page 2 again. A failed page 1 keeps mList
     * as it was and shows the error view.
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

    //赠送记录
    private void httpGetMySales() {
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/sales/my/sales/list", Consts.POST);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminIntegralBean>(mContext, true, AdminIntegralBean.class) {
                @Override
                public void doWork(AdminIntegralBean data, String code) {
                    refreshSuccess();
                    List<AdminIntegralBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    // An empty result on page 1 shows the empty view; on a later page it only
                    // stops further loading.
                    if (dataList.size() > 0) {
                        mList.addAll(dataList);
                    } else {
                        refreshNoData();
                    }
                    commonAdapter.setData(mList);
                    commonAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean succeed) {
                    super.onFinally(jsonObject, code, succeed);
                    if (!succeed) {
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {

        }
    }


}
