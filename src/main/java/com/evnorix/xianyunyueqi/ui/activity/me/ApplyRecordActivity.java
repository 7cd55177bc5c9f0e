/*
 * Fetches the current list of application records from the getApplyList endpoint and shows them in
 * a RecyclerView inside a SmartRefreshLayout. A MultipleStatusView switches among loading,
 * content, empty and error states. initData wires the back button and calls initRefresh.
 * initRefresh configures the empty state, the pull-to-refresh listener and the adapter, then sends
 * the first request. The isLayoutRefresh flag is shared between the refresh listener and the
 * request method, and it decides whether the full-page loading state is shown.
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
import com.evnorix.xianyunyueqi.bean.HuiyuanRecordBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.ApplyRecordAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyRecordActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private SmartRefreshLayout refreshLayout;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;


    private ApplyRecordAdapter commonAdapter;
    /**
     * Backing list handed to the adapter; each successful response clears and refills this same
     * instance rather than assigning a new list.
     */
    private List<HuiyuanRecordBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * True while a pull-to-refresh request is running, so httpGetApplyList skips the full-page
     * loading view and the refresh header is the only progress shown; onFinally resets it after
     * the request ends.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_applay_record;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        rlBack = findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        refreshLayout = findViewById(R.id.refreshLayout);
        layMultiLayout = findViewById(R.id.lay_multi_layout);
        rclView = findViewById(R.id.rcl_view);
        changeTitle("申请记录");
    }

    @Override
    public void initData() {
        // The activity is the listener, so taps on the back icon reach onClick below, which
        // finishes the screen.
        ivBack.setOnClickListener(this);
        initRefresh();
    }

    /**
     * Sets the empty-state text and icon before any request, so they are in place when a
     * zero-record response calls showEmpty.
     */
    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无申请记录哦~~");
        layMultiLayout.setIconEmptyResources(R.mipmap.empty_apply_record);

        initLayoutRefresh(refreshLayout);
        // The request sends no page arguments, so load-more is turned off and each refresh
        // replaces the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The flag must be set before the request call, because httpGetApplyList reads it
                // at once to decide whether to show the loading view.
                isLayoutRefresh = true;
                httpGetApplyList();
            }
        });
        // The adapter is created before the first request because the response handler calls
        // notifyDataSetChanged on commonAdapter.
        initRclAdapter();
        httpGetApplyList();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        commonAdapter = new ApplyRecordAdapter(mContext, R.layout.item_apply_record, mList);
        commonAdapter.setData(mList);
        rclView.setAdapter(commonAdapter);
        // With no item animator, the full notifyDataSetChanged refresh redraws rows without change
        // animations.
        rclView.setItemAnimator(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void httpGetApplyList() {
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
        try {
            // Builds a POST request with the shared header helper; no body parameters are added,
            // so the server picks the records.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getApplyList", Consts.POST);
            CallServer.getRequestInstance().add(
                    mContext,
                    0,
                    mRequest,
                    new CustomHttpListener<HuiyuanRecordBean>(mContext, true, HuiyuanRecordBean.class) {
                        @Override
                        public void doWork(HuiyuanRecordBean data, String code) {

                            refreshLayout.finishRefresh();
                            layMultiLayout.showContent();
                            // Replaces the list contents in place: for example, three old records
                            // followed by a response of two leaves exactly two.
                            mList.clear();
                            mList.addAll(data.getData().getRecords());
                            commonAdapter.notifyDataSetChanged();
                            commonAdapter.setData(mList);
                            // Picks the state view from the new size: zero records shows the empty
                            // message and icon set in initRefresh, otherwise the list.
                            if (mList.size() <= 0) {
                                layMultiLayout.showEmpty();
                            } else {
                                layMultiLayout.showContent();
                            }
                        }


                        @Override
                        public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                            super.onFinally(obj, code, isSucceed);
                            // Clearing the flag here lets a later non-pull load show the loading
                            // view again; on failure the error view replaces whatever state was
                            // shown.
                            isLayoutRefresh = false;
                            refreshLayout.finishRefresh();
                            if (!isSucceed) {
                                layMultiLayout.showError();
                            }
                        }

                    },
                    true,
                    false);
        } catch (Exception e) {
        }
    }
}
