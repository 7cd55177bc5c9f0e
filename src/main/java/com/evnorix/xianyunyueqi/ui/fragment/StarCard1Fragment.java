/*
 * Loads the user's card list with one POST request and shows it in a vertical RecyclerView inside
 * a pull-to-refresh layout, with a MultipleStatusView switching between loading, content, empty
 * and error states. initView must find the views before initData runs, because initRefresh
 * configures them and sends the first request. Each response clears and refills the shared mList
 * that the adapter and the click handler read. isLayoutRefresh tells httpCardList whether a pull
 * gesture started the load. Tapping a card opens StartCardDetailsActivity with that card's id.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseFragment;
import com.evnorix.xianyunyueqi.bean.StartCardBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.message.StartCardDetailsActivity;
import com.evnorix.xianyunyueqi.ui.adapter.StarCardAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：我的卡片 fragment
 */
public class StarCard1Fragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;
    private StarCardAdapter starCardAdapter;
    /**
     * Each entry is a group whose getCards() supplies the cards that the click handler addresses
     * by a pair of positions.
     */
    private List<StartCardBean.DataBean> mList = new ArrayList<>();
    /**
     * True only while a pull-to-refresh load is running; onRefresh sets it and onFinally clears
     * it.
     */
    private boolean isLayoutRefresh=false;//是否刷新
    @Override
    public int getLayoutId() {
        return R.layout.fragment_startcard1;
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
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无卡片哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.empty_start_card);
        //初始化layRefresh
        initLayoutRefresh(refreshLayout);
        //设置 Footer 的高度
        refreshLayout.setFooterHeight(Consts.REFRESHFOOTERHEIGHT);
        //设置是否启用上拉加载功能
        refreshLayout.setEnableLoadMore(false);
        //监听刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLayoutRefresh=true;
                httpCardList();
            }
            // Load-more is switched off above, so the whole list comes from one request and this
            // callback does nothing.
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
        initRclAdapter();
        // The first load runs with isLayoutRefresh still false, so the full-screen loading view is
        // shown.
        httpCardList();
    }
    private void initRclAdapter(){
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        starCardAdapter = new StarCardAdapter(mContext, R.layout.item_starcard_imageview, mList);
        starCardAdapter.setData(mList);
        rclView.setAdapter(starCardAdapter);
        // With no item animator, the notifyDataSetChanged after each load redraws the rows without
        // change animations.
        rclView.setItemAnimator(null);
        starCardAdapter.setOnViewClickListener(new StarCardAdapter.OnViewClickListener() {
            @Override
            public void onChildItemClick(int groupPosition, int childchPosition) {
                //卡片详情
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 1);
                // groupPosition indexes mList and childchPosition indexes that entry's cards, so
                // (1, 2) opens the third card of the second group; flag is 1 here and 2 in
                // StarCard2Fragment.
                bundle.putString("cardId",mList.get(groupPosition).getCards().get(childchPosition).getCardId());
                startBundleActivity(StartCardDetailsActivity.class,bundle);
            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    private void httpCardList() {
        // A pull gesture already animates the refresh header, so the full loading view is used
        // only for loads that a pull did not start.
        if(!isLayoutRefresh){
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/cards/my/cardList", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<StartCardBean>(mContext, true, StartCardBean.class) {
                @Override
                public void doWork(StartCardBean data, String code) {
                    refreshLayout.finishRefresh();
                    layMultiLayout.showContent();
                    mList.clear();
                    // Clearing and refilling keeps the same list object that the click handler
                    // indexes, so its positions match the rows given to the adapter.
                    mList.addAll(data.getData());
                    starCardAdapter.setData(mList);
                    starCardAdapter.notifyDataSetChanged();
                    // An empty result replaces the content view shown just above with the empty
                    // view, which uses the text and icon set in initRefresh.
                    if (mList.size()<=0){
                        layMultiLayout.showEmpty();
                    }
                }
                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // It is reset for success and failure alike, so the next load decides afresh
                    // whether to show the loading view.
                    isLayoutRefresh=false;
                    // Failure shows the error view, and success keeps whichever view doWork chose.
                    if(!isSucceed){
                        layMultiLayout.showError();
                    }
                    refreshLayout.finishRefresh();
                }
            }, true, false);
        } catch (Exception e) {

        }
    }
}
