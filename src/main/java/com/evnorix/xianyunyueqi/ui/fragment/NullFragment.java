/*
 * Gives a pager an empty page for each tab whose only effect is switching the title. newInstance
 * creates the page; the layout comes from getLayoutId, and both setup hooks do nothing.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseFragment;

/**
 * 空白页：标题栏分页只用来切换标题，页面本身没有内容
 */
public class NullFragment extends BaseFragment {

    public static NullFragment newInstance(int position) {
        NullFragment fragment = new NullFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle, so the value survives when the system recreates the
        // fragment.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_null;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
    }
}
