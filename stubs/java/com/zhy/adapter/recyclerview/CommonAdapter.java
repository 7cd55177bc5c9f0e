// Working replacement of zhy base-rvadapter's CommonAdapter (only what the app calls):
// one item layout, rows bound by the subclass's convert with the 0-based position.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    int itemLayoutId() {
        return mLayoutId;
    }

    @Override
    void bind(ViewHolder holder, T t, int position) {
        convert(holder, t, position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
