/*
 * Shows an order's logistics in a bottom sheet: the carrier name, the tracking number and a list
 * of tracking entries fetched from the server by order id. onCreate configures the window and
 * calls initView, which binds the views and hands over to initRefresh. initRefresh sets up the
 * status view and pull-to-refresh, creates the adapter, then issues the first request. Every load,
 * whether the first one or one started by a pull, runs httpGetLogistics, whose callbacks fill in
 * the header texts and replace the contents of mList. dismiss cancels the request most recently
 * stored in mRequest.
 */
package com.evnorix.xianyunyueqi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.LogisticsBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpWuliuListener;
import com.evnorix.xianyunyueqi.ui.adapter.MyOrderWuliuAdapter;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述：物流信息dialog
 */

public class OrderGoodflowDialog extends Dialog {

    private Activity mContext;
    private DialogViewListener listener;

    /**
     * Entries shown by the list; this same instance is handed to the adapter, and each successful
     * load clears and refills it.
     */
    private List<LogisticsBean.DataBean> mList = new ArrayList<>();
    private MyOrderWuliuAdapter myOrderWuliuAdapter;
    /**
     * True while a pull-to-refresh load is running, so httpGetLogistics skips the full loading
     * state and the list stays visible under the refresh header; onFinally sets it back to false.
     */
    private boolean isLayoutRefresh = false;

    private String orderId;
    /**
     * When non-empty, shown as the carrier name in place of the one returned by the server.
     */
    private String freighType;

    private ImageView ivClose;
    private SmartRefreshLayout refreshLayout;
    private TextView tvCompany;
    private TextView tvNumber;
    private MultipleStatusView layMultiLayout;
    private RecyclerView rclView;



    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public interface DialogViewListener {

    }

    public OrderGoodflowDialog(Activity context, int theme,String orderId,String freighType) {
        super(context, theme);
        this.orderId = orderId;
        this.freighType = freighType;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_goodflow, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Back press and outside touches close this sheet; both go through cancel(), which ends in
        // dismiss(), so they also cancel the pending request.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Full display width, anchored at the bottom and animated with the bottom pop style.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.pop_animation_bottom);

        initView();

    }

    private void initView() {

        ivClose = (ImageView) findViewById(R.id.iv_close);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });


        initRefresh();
    }

    private void initRefresh() {

        // Empty-state text and icon for a response with no entries; a failed request overwrites
        // this text with the returned code.
        layMultiLayout.setStrEmpty("暂无物流信息哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.empty_wuliu);
        layMultiLayout.setStrEmptyColor(mContext.getResources().getColor(R.color.theme));
        //设置 Header 为 ClassicsHeader
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        //设置 Footer 为 ClassicsFooter
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setFooterHeight(Consts.REFRESHFOOTERHEIGHT);
        //设置 全部加载完成 是是否继承底部空间刷新控件
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // 设置 Footer 高度为 Consts.REFRESHFOOTERHEIGHT
        refreshLayout.setFooterHeight(Consts.REFRESHFOOTERHEIGHT);
        // Only pull-down refresh is enabled; the whole list arrives in one request, so the
        // load-more callback below does nothing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLayoutRefresh = true;
                httpGetLogistics();
            }
        });

        // The adapter must exist before the first request, because the success callback calls into
        // it.
        initRclAdapter();

        //获取物流信息
        httpGetLogistics();
    }

    /**
     * Tracking state from the last successful response, forwarded to the adapter together with the
     * entries.
     */
    String state;
    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        myOrderWuliuAdapter = new MyOrderWuliuAdapter(mContext, R.layout.item_order_wuliu, mList);
        myOrderWuliuAdapter.setData(mList);
        rclView.setAdapter(myOrderWuliuAdapter);
        rclView.setItemAnimator(null);
        rclView.setNestedScrollingEnabled(false);
    }
    /**
     * 关闭dialog
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the request last started by httpGetLogistics, which may still be pending when
        // the sheet closes.
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    /**
     * Reassigned on every call to httpGetLogistics, so it refers to the latest request.
     */
    public Request<String> mRequest;
    /**
     * 获取物流信息
     */
    private void httpGetLogistics() {
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
        try {
            // Posts the order id to the logistics endpoint.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/servers/com/logistics", Consts.POST);
            mRequest.add("orderId", orderId);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpWuliuListener<LogisticsBean>(mContext, true, LogisticsBean.class) {
                @Override
                public void doWork(LogisticsBean data, String code) {
                    //填充物流信息
                    refreshLayout.finishRefresh();
                    // finishRefresh stops the pull header, and showContent replaces the loading
                    // state shown before the request.
                    layMultiLayout.showContent();
                    tvCompany.setText(data.getCom());
                    // A caller-supplied freighType overrides the carrier name from the response.
                    if(!TextUtils.isEmpty(freighType)){

                        tvCompany.setText(freighType);
                    }
                    tvNumber.setText(data.getNu());
                    state = data.getState();
                    // Contents are replaced rather than appended, so refreshing twice does not
                    // duplicate entries.
                    mList.clear();
                    mList.addAll(data.getData());
                    myOrderWuliuAdapter.setState(state);
                    myOrderWuliuAdapter.setData(mList);
                    myOrderWuliuAdapter.notifyDataSetChanged();



                    // An empty entry list falls back to the empty state even though the request
                    // succeeded.
                    if (mList.size() <= 0) {
                        layMultiLayout.showEmpty();
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // Reset on both success and failure, so the next request shows the loading
                    // state again unless it is another pull.
                    isLayoutRefresh = false;
                    // Any code other than "ok" becomes the empty-state text, so the returned code
                    // itself is displayed as the message.
                    if (!code.equals("ok")) {
                        layMultiLayout.setStrEmpty(code);
                        layMultiLayout.showEmpty();
                    }
                    refreshLayout.finishRefresh();
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

}
