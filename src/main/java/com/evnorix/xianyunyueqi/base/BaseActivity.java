/*
 * Gives every screen one start-up order: join the ActivityStack, set the layout from
 * getLayoutId(), call EventBusUtil.register, then initView and then initData. Because of this
 * order, subclasses can look up their views in initView and fill them in initData. onDestroy
 * undoes the steps in reverse: the wait dialog goes first, then the EventBusUtil registration,
 * then the stack entry. Events arrive on the main thread and reach subclasses through
 * receiveEvent. BaseFragment reuses the refresh-layout styling through initRefresh.
 */
package com.evnorix.xianyunyueqi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.nohttp.WaitDialog;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类：加载布局、初始化、点击、EventBus 事件与页面栈
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Activity mContext;
    protected Request<String> mRequest;
    /**
     * Created on the first showCustomProgress call and reused afterwards.
     */
    private WaitDialog mProgressDialog;

    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getScreenManager().pushActivity(this);
        // The layout must be in place before initView, or view lookups there find nothing.
        setContentView(getLayoutId());
        EventBusUtil.register(this);
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity is destroyed, so it is not left
        // on a window that is going away.
        hideCustomProgress();
        EventBusUtil.unregister(this);
        // Screens that close by themselves leave the stack here; the pop methods have already
        // removed the screens they close.
        ActivityStack.getScreenManager().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public Bundle getBundle() {
        // Null when the screen was started without extras.
        return getIntent().getExtras();
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /** 耗时操作的等待框 */
    public void showCustomProgress() {
        showCustomProgress("正在请求，请稍候…");
    }

    public void showCustomProgress(String msg) {
        // Built once and made non-cancelable, so the back key does not close it while work runs.
        if (mProgressDialog == null) {
            mProgressDialog = new WaitDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // The message changes even when the dialog is already visible. show() is skipped if the
        // dialog is already showing or the screen is finishing.
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void setCustomProgressMsg(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(msg);
        }
    }

    public void hideCustomProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** 收起软键盘 */
    public void hideSoftKeyBoard() {
        // The focused view supplies the window token; with no focused view, the keyboard is left
        // as it is.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 标题栏文字 */
    public void changeTitle(String title) {
        // Layouts without tv_head_title are left unchanged instead of failing.
        TextView tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        if (tvHeadTitle != null) {
            tvHeadTitle.setText(title);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startBundleActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** 下拉刷新、上拉加载的统一样式 */
    public void initLayoutRefresh(SmartRefreshLayout refreshLayout) {
        initRefresh(this, refreshLayout);
    }

    /**
     * Package-private and static so BaseFragment can apply the same header, footer and footer
     * height using its host activity.
     */
    static void initRefresh(Activity context, SmartRefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(Consts.REFRESHFOOTERHEIGHT);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // A null event is dropped; any other goes to receiveEvent, which does nothing unless a
        // subclass overrides it.
        if (event != null) {
            receiveEvent(event);
        }
    }

    protected void receiveEvent(Event event) {
    }
}
