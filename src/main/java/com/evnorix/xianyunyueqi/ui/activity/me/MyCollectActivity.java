/*
 * Shows the user's collected items in a two-column grid, loaded page by page from the getCollect
 * endpoint. initData wires the back button and calls initRefresh, which registers pull-to-refresh
 * and load-more handlers, builds the adapter and fires the first request. Every request goes
 * through httpGetCollect, whose callbacks pass the outcome to refreshSuccess, refreshNoData or
 * refreshError. Those three read the shared page field to decide whether to finish a refresh or a
 * load-more. mList is the list given to the adapter: a successful page 1 clears it and later pages
 * append to it.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.MyCollectBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.adapter.MyCollectAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private MyCollectAdapter commonAdapter;
    /**
     * Rows shown by the adapter; rebuilt on a page-1 response and extended by each later page.
     */
    private List<MyCollectBean.DataBean> mList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; load-more increments it before calling, and
     * refreshError rolls it back if that page fails.
     */
    private int page=1;
    /**
     * True after a pull-to-refresh, so httpGetCollect does not switch the status view to loading
     * for it; the first load runs with it still false.
     */
    private boolean isLayoutRefresh=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot=findViewById(R.id.ll_root);
        rlBack=findViewById(R.id.rl_back);
        ivBack=findViewById(R.id.iv_back);
        tvHeadTitle=findViewById(R.id.tv_head_title);
        llTitleRight=findViewById(R.id.ll_title_right);
        ivTitleRight=findViewById(R.id.iv_title_right);
        tvTitleRight=findViewById(R.id.tv_title_right);
        refreshLayout=findViewById(R.id.refreshLayout);
        layMultiLayout=findViewById(R.id.lay_multi_layout);
        rclView=findViewById(R.id.rcl_view);
        changeTitle("我的收藏");
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无收藏哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull restarts from page 1 and clears a no-more-data state left by an earlier
                // empty page, so load-more works again afterwards.
                isLayoutRefresh=true;
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpGetCollect();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh=false;
                page++;
                httpGetCollect();
            }
        });
        initRclAdapter();
        // First load: page is 1 and isLayoutRefresh is false, so the status view shows loading.
        httpGetCollect();
    }
    private void initRclAdapter() {
        rclView.setLayoutManager(new GridLayoutManager(mContext, 2));
        commonAdapter = new MyCollectAdapter(mContext, R.layout.item_my_collect, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // With no item animator, the whole-list notify in doWork redraws rows without change
        // animations.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle=new Bundle();
                bundle.putString("BUY_TYPE","1");
                // The click position indexes straight into mList, the same list the adapter was
                // last given.
                bundle.putString("ID",mList.get(position).getProductId());
                startBundleActivity(MallInfoActivity.class,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }
    /**
     * Runs before the response rows are checked: on page 1 it ends the refresh, shows content and
     * empties mList so the new page replaces the old rows; on later pages it only ends the
     * load-more.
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
     * Reached after refreshSuccess when a page comes back empty. Page 1 switches to the empty
     * view; for page 3, say, the footer is marked no-more-data, which blocks load-more until a
     * refresh clears it, and page stays at 3.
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
     * Page 1 shows the error view. For a later page the counter is stepped back so the next
     * load-more asks for the same page: a failed page 3 leaves page at 2, and the retry increments
     * it to 3 again.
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
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
    private void httpGetCollect() {
        // Only the first load shows the loading view; refreshes and load-mores keep the current
        // content on screen.
        if (!isLayoutRefresh&&page==1){
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getCollect", Consts.POST);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyCollectBean>(mContext, true, MyCollectBean.class) {
                @Override
                public void doWork(MyCollectBean data, String code) {
                    // Must come before addAll so a page-1 response clears mList before the new
                    // rows are added.
                    refreshSuccess();
                    List<MyCollectBean.DataBean> dataList = data.getData();
                    // An empty page goes to refreshNoData after refreshSuccess has already
                    // finished the refresh or load-more.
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
                    // Only failures are handled here; rows from a success are handled in doWork.
                    if (!isSucceed){
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

}
