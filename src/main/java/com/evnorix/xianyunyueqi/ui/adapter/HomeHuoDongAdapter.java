/*
 * Binds each string to the tv_content text of its row. convert uses only the string the base
 * adapter hands in; the copy kept in mList by the constructor, and any list given to setData, are
 * not read when drawing.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeHuoDongAdapter extends CommonAdapter<String> {
    private List<String> mList = new ArrayList<>();
    private Context mContext;

    public HomeHuoDongAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<String> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, String dataBean, int position) {
        holder.setText(R.id.tv_content, dataBean);
    }
}
