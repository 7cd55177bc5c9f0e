/*
 * Binds each option of a list of product variants to a single text view: the text comes from the
 * item's description, and the item's isCheck flag picks either the highlighted or the plain style.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.GetGuiGeBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallGuiGeAdapter extends CommonAdapter<GetGuiGeBean.DataBean> {

    private Context mContext;
    private List<GetGuiGeBean.DataBean> mList = new ArrayList<>();
    private Intent intent;
    private Bundle bundle;

    public MallGuiGeAdapter(Context context, int layoutId, List<GetGuiGeBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<GetGuiGeBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final GetGuiGeBean.DataBean dataBean, final int position) {
        holder.setText(R.id.tv_name, dataBean.getDescription());

        // Both branches set the text colour and the background together. This resets a recycled
        // row from its previous item, and a change to isCheck shows only once the row is bound
        // again.
        if (dataBean.isCheck()) {
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
            holder.setBackgroundRes(R.id.tv_name, R.drawable.bg_theme_2);
        } else {
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.text_333));
            holder.setBackgroundRes(R.id.tv_name, R.drawable.bg_background_2);
        }
    }
}
