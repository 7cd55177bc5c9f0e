/*
 * Lists the user's own community posts in a two-column staggered grid, loaded page by page from
 * the myBuyersShow endpoint. Paging follows one pattern: pull-to-refresh and load-more set page,
 * httpMyBuyersShow sends it, and the callbacks pass the result to refreshSuccess, refreshNoData or
 * refreshError, which all branch on page. The title bar's right side opens BuyingShowAddActivity,
 * and tapping a post opens MyCommunityDetailsActivity with its type, id and list position.
 * onEventBusCome then edits mList in place by index, or reloads from page 1, depending on the
 * event code.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.MyCommunityBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.MyCommunityAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCommunityActivity extends BaseActivity {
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
    private MyCommunityAdapter commonAdapter;
    /**
     * Rows shown by the adapter, taken from the records inside each response; event handlers
     * remove and edit entries by index.
     */
    private List<MyCommunityBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * 1-based page sent with each request; incremented by load-more and stepped back by
     * refreshError when a later page fails.
     */
    private int page=1;
    /**
     * Set by a pull refresh so the request does not also show the full-screen loading view.
     */
    private boolean isLayoutRefresh=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_community;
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
        changeTitle("我的社区");
        // Turns the right side of the title bar into a publish action; onClick handles taps on
        // llTitleRight.
        tvTitleRight.setText("发布");
        tvTitleRight.setTextColor(getResources().getColor(R.color.theme));
        ivTitleRight.setImageResource(R.mipmap.shequ_fabu);

    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        llTitleRight.setOnClickListener(this);
        initRefresh();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无社区哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull restarts from page 1 and clears any no-more-data state so load-more is
                // possible again.
                isLayoutRefresh=true;
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpMyBuyersShow();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh=false;
                page++;
                httpMyBuyersShow();
            }
        });
        initRclAdapter();
        // First load with page 1 and isLayoutRefresh false, so the loading view is shown.
        httpMyBuyersShow();
    }
    private void initRclAdapter() {
        // Staggered layout lets the two columns hold items of different heights.
        StaggeredGridLayoutManager layoutManager =new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        rclView.setLayoutManager(layoutManager);
        commonAdapter = new MyCommunityAdapter(mContext, R.layout.item_my_community, mList,1);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle=new Bundle();
                // The detail screen receives the row's position in mList; the event codes handled
                // in onEventBusCome also read an int index into mList.
                bundle.putInt("showType", mList.get(position).getShowType());
                bundle.putString("showId", mList.get(position).getShowId());
                bundle.putInt("position",position);
                startBundleActivity(MyCommunityDetailsActivity.class,bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }
    /**
     * On page 1 it ends the refresh, shows content and clears mList so the response replaces the
     * old rows; on later pages it ends the load-more and keeps them.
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
     * Page 1 shows the empty view; a later page marks the footer as having no more data, which
     * stops load-more until setNoMoreData(false) runs again.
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
     * A failed later page steps page back, so a failed page 4 leaves page at 3 and the next
     * load-more asks for 4 again; page 1 shows the error view instead.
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
            case R.id.ll_title_right:
                startActivity(BuyingShowAddActivity.class);
                break;
        }
    }
    private void httpMyBuyersShow() {
        // Loading view only for a first or reloaded page-1 request that is not a pull refresh.
        if (!isLayoutRefresh&&page==1){
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/myBuyersShow", Consts.POST);
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyCommunityBean>(mContext, true, MyCommunityBean.class) {
                @Override
                public void doWork(MyCommunityBean data, String code) {
                    // Must precede addAll so a page-1 response clears mList before new rows are
                    // appended.
                    refreshSuccess();
                    // Rows sit one level down, in the records of the data object.
                    List<MyCommunityBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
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
                    // Failures only; successful rows are handled in doWork.
                    if (!isSucceed){
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()){
            case 9://删除买家秀
                // The event data is cast to int and used as an index into mList. Only that row is
                // notified as removed, and the rows after it move up one place.
                int delposition= (int) event.getData();
                mList.remove(delposition);
                commonAdapter.notifyItemRemoved(delposition);
                // If removal emptied the list, refreshNoData shows the empty view on page 1, or
                // the no-more-data footer on a later page.
                if (mList.size()<=0){
                    refreshNoData();
                }
                break;
            case 10://收藏点赞
                int position= (int) event.getData();
                // A flag of "1" becomes "0" and the count rises by one; any other value becomes
                // "1" and the count drops by one, so 5 with "1" becomes 6 with "0".
                if (mList.get(position).getIsPraise().equals("1")){
                    mList.get(position).setIsPraise("0");
                    mList.get(position).setCollectNum(mList.get(position).getCollectNum()+1);
                }else {
                    mList.get(position).setIsPraise("1");
                    mList.get(position).setCollectNum(mList.get(position).getCollectNum()-1);
                }
                // Redraws only the edited row; the list order is unchanged.
                commonAdapter.notifyItemChanged(position);
                break;
            case 7:
                // Reloads page 1 like a pull refresh, but isLayoutRefresh keeps its last value, so
                // the loading view appears only if the last page request was not a pull.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpMyBuyersShow();
                break;
        }
    }
}
