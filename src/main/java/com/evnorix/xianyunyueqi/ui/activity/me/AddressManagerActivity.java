/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list and opens AddressAddActivity
 * to add or edit them. The list is fetched once at start, again on each pull, and again whenever
 * an event with code 3 arrives, which AddressAddActivity sends after a save. When opened with the
 * extra FUNCTION set to "1", it also works as a chooser: tapping a row returns that address to the
 * caller as the result.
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
import com.evnorix.xianyunyueqi.bean.AddressListBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.AddressManagerAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 收货地址
 */

public class AddressManagerActivity extends BaseActivity {


    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private MultipleStatusView layMultiLayout;
    private Button btnSure;
    /**
     * Backing list shared with the adapter; each load clears and refills it in place instead of
     * replacing it.
     */
    private List<AddressListBean.DataBean> mList = new ArrayList<>();
    private AddressManagerAdapter commonAdapter;
    /**
     * Only "1" turns on chooser mode; the empty default leaves row taps with no effect.
     */
    private String function = "";
    /**
     * True while a pull-to-refresh load runs, so the full-screen loading view is skipped;
     * onFinally resets it after every request.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_manager;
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
        llRoot.setBackgroundColor(getResources().getColor(R.color.background_black));
        ivBack.setImageResource(R.mipmap.ic_back_white);
        tvHeadTitle.setTextColor(getResources().getColor(R.color.white));
        if (getIntent().getStringExtra("FUNCTION") != null) {
            function = getIntent().getStringExtra("FUNCTION");
        }
        changeTitle("收货地址");
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initRefresh();
    }

    /**
     * @Description: 初始化刷新组件
     * @Param: []
     * @Return: void
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无收货地址哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        // Load-more is disabled, which is why onLoadMore is left empty; only pull-to-refresh
        // reloads.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                httpGetAddressList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        initRclAdapter();
        httpGetAddressList();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new AddressManagerAdapter(mContext, R.layout.item_address_manager, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        rclView.setItemAnimator(null);
        commonAdapter.setOnViewClickListener(new AddressManagerAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (function.equals("1")) {
                    Intent intent = new Intent();
                    // The caller receives result code 2 with the chosen address under
                    // "AddressInfo".
                    intent.putExtra("AddressInfo", (Serializable) mList.get(position));
                    setResult(2, intent);
                    finish();
                }
            }

            @Override
            public void onEditClick(int position) {
                Bundle bundle = new Bundle();
                // type 2 opens AddressAddActivity in edit mode with this row's bean prefilled; the
                // add button below passes type 1.
                bundle.putInt("type", 2);
                bundle.putSerializable("addressBean", (Serializable) mList.get(position));
                startBundleActivity(AddressAddActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startBundleActivity(AddressAddActivity.class, bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 收货地址列表
     * @Param: []
     * @Return: void
     */
    private void httpGetAddressList() {
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getAddressList", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddressListBean>(mContext, true, AddressListBean.class) {
                @Override
                public void doWork(AddressListBean data, String code) {
                    refreshLayout.finishRefresh();
                    // Content is shown first and then swapped for the empty view when the server
                    // returns no addresses.
                    layMultiLayout.showContent();
                    mList.clear();
                    mList.addAll(data.getData());
                    commonAdapter.setData(mList);
                    commonAdapter.notifyDataSetChanged();
                    if(mList.size()<=0){
                        layMultiLayout.showEmpty();
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    isLayoutRefresh = false;
                    // On failure the loading view is replaced by whatever the list already held.
                    if (!isSucceed) {
                        layMultiLayout.showContent();
                    }
                    refreshLayout.finishRefresh();
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            // Code 3 is posted by AddressAddActivity after a successful add or edit, so the list
            // already shows the saved change when the user comes back here.
            case 3:
                httpGetAddressList();
                break;
        }
    }
}
