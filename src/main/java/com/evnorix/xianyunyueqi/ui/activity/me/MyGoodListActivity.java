/*
 * Lists the user's bought products page by page so that one can be picked and returned to the
 * caller. initRefresh sets the empty-state text, hooks pull-to-refresh and load-more to
 * httpMyBuyPro, builds the adapter and loads page 1. The fields page, isLayoutRefresh and mList
 * are shared between the listeners and the reply handlers. refreshSuccess, refreshNoData and
 * refreshError each branch on page to finish either the refresh header or the load-more footer.
 * Tapping a row makes it the only checked one, and the sure button returns that record under
 * "myGoodListBean" with result code 200.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.MyGoodListBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.MyGoodAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyGoodListActivity extends BaseActivity {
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
    private Button btnSure;
    private MyGoodAdapter commonAdapter;
    /**
     * The same list object is given to the adapter and refilled in place, so clearing or appending
     * here changes what the adapter shows.
     */
    private List<MyGoodListBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * 1-based page to request; load-more increments it before the call, and refreshError
     * decrements it back when a later page fails.
     */
    private int page = 1;
    /**
     * True after a pull-to-refresh and false after a load-more or on first load; it only decides
     * whether httpMyBuyPro shows the full-screen loading view.
     */
    private boolean isLayoutRefresh = false;
    /**
     * Null until a row is tapped, so pressing sure before that puts a null extra in the result.
     */
    private MyGoodListBean.DataBean.RecordsBean selectMyGoodListBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_good_list;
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
        btnSure = (Button) findViewById(R.id.btn_sure);

        ivBack.setImageResource(R.mipmap.ic_back);

        changeTitle("选择商品");
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无商品哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // Clears the no-more-data state set by refreshNoData, so load-more works again
                // after a refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpMyBuyPro();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is asked for; its answer or failure finishes the footer.
                isLayoutRefresh = false;
                page++;
                httpMyBuyPro();
            }
        });
        initRclAdapter();
        // The first load runs with page 1 and isLayoutRefresh false, so it is the only one that
        // shows the loading view.
        httpMyBuyPro();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new MyGoodAdapter(mContext, R.layout.item_my_order_details, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // With no item animator, the notifyDataSetChanged on every tap redraws the rows without
        // change animations.
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The switch has only a default branch, so a tap on any view of the row selects
                // it.
                switch (view.getId()) {
                    default:
                        // Every flag is cleared before the tapped row is set, so only one row is
                        // checked: tapping row 2 after row 0 unchecks row 0.
                        for (MyGoodListBean.DataBean.RecordsBean bean : mList) {
                            bean.setCheck(false);
                        }

                        selectMyGoodListBean = mList.get(position);

                        btnSure.setEnabled(true);
                        btnSure.setBackgroundResource(R.drawable.bg_theme_22);
                        mList.get(position).setCheck(true);

                        commonAdapter.notifyDataSetChanged();
                        break;

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                Intent intent = new Intent();
                intent.putExtra("myGoodListBean", selectMyGoodListBean);
                setResult(200, intent);
                finish();
                break;
        }
    }

    /**
     * 刷新成功
     */
    private void refreshSuccess() {
        // On page 1 the list is cleared before doWork appends the reply, so a refresh replaces the
        // rows instead of adding to them.
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();

        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * 暂无数据
     */
    private void refreshNoData() {
        // An empty page 1 has already passed through refreshSuccess, so the content view shown
        // there is replaced by the empty view. An empty later page marks the footer as having no
        // more data and keeps page as it is.
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 错误显示
     */
    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            // Rolls page back so the next load-more asks for the same page again: a failed page 3
            // leaves page at 2, and the next load-more sends 3.
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }

    private void httpMyBuyPro() {
        // The full-screen loading view is shown only on the first load, not on a pull-to-refresh
        // or a load-more.
        if (!isLayoutRefresh && page == 1) {
            layMultiLayout.showLoading();
        }

        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/myBuyPro", Consts.POST);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyGoodListBean>(mContext, true, MyGoodListBean.class) {
                @Override
                public void doWork(MyGoodListBean data, String code) {
                    refreshSuccess();
                    // refreshSuccess runs first, so on page 1 these records go into an already
                    // cleared list.
                    List<MyGoodListBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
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
                    // Only failure is handled here; on success doWork has already finished the
                    // header or footer.
                    if (!isSucceed) {
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }
}
