/*
 * Lists member benefits, each with an icon, a title, a subtitle and a button labelled with the
 * item's button text. A tap on the button is passed to the registered OnViewClickListener together
 * with the row position. The owner handles the action, because the adapter only reports the index.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MemberInfoBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MemberInfoAdapter extends CommonAdapter<MemberInfoBean.DataBean.StaInteListBean> {

    private Context mContext;
    private List<MemberInfoBean.DataBean.StaInteListBean> mList = new ArrayList<>();
    private Intent intent;
    private Bundle bundle;
    /**
     * Must be set through setOnViewClickListener before any button is tapped, because the click
     * handler calls it directly.
     */
    private MemberInfoAdapter.OnViewClickListener onViewClickListener;

    public MemberInfoAdapter(Context context, int layoutId, List<MemberInfoBean.DataBean.StaInteListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setOnViewClickListener(MemberInfoAdapter.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<MemberInfoBean.DataBean.StaInteListBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MemberInfoBean.DataBean.StaInteListBean dataBean, final int position) {
        GlideUtils.loadImageView(mContext, dataBean.getIcon(), (ImageView) holder.getView(R.id.iv_pic));
        holder.setText(R.id.tv_title, dataBean.getTitle());
        holder.setText(R.id.tv_content, dataBean.getSubTitle());
        holder.setText(R.id.tv_flag, dataBean.getButtonText());
        // The handler is replaced on each bind, so it reports the position this row was last bound
        // at.
        holder.setOnClickListener(R.id.tv_flag, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a listener to have been set before the tap.
                onViewClickListener.onItemViewClick(position);
            }
        });
    }

    public interface OnViewClickListener {
        void onItemViewClick(int position);
    }
}
