/*
 * Mirrors BaseActivity for fragments: the view is inflated from getLayoutId(), then onViewCreated
 * calls EventBusUtil.register, initView and initData in that order. The registration is undone in
 * onDestroyView, so it follows the view's lifetime rather than the fragment's. Toasts, screen
 * starts and refresh styling all go through the host activity kept in mContext.
 */
package com.evnorix.xianyunyueqi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.nohttp.rest.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有 Fragment 的基类：加载布局、初始化、点击与 EventBus 事件
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mContext;
    protected Request<String> mRequest;

    public abstract int getLayoutId();

    public abstract void initView(View view, @Nullable Bundle savedInstanceState);

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtil.register(this);
        initView(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so a view rebuilt later registers again
        // from a clean state.
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(Class<?> cls) {
        // mContext is set only in onAttach, so these helpers need the fragment to be attached.
        startActivity(new Intent(mContext, cls));
    }

    public void startBundleActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    public void initLayoutRefresh(SmartRefreshLayout refreshLayout) {
        BaseActivity.initRefresh(mContext, refreshLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
    }
}
