/*
 * Shows notification records with a type label, a time and a subtitle, and shows a bottom spacer
 * only on the last row. The record's type decides both the label and whether the details button is
 * visible. Taps on that button go to the optional listener with the row position.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MessageBean3;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Message3Adapter extends CommonAdapter<MessageBean3.DataBean.RecordsBean> {

    private Context mContext;
    private List<MessageBean3.DataBean.RecordsBean> mList = new ArrayList<>();

    private OnViewClickListener onViewClickListener;

    public Message3Adapter(Context context, int layoutId, List<MessageBean3.DataBean.RecordsBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<MessageBean3.DataBean.RecordsBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MessageBean3.DataBean.RecordsBean dataBean, final int position) {
        // Compares against mList's size, so mList must match the list being shown.
        holder.setVisible(R.id.view_bottom, position == mList.size() - 1);

        int type = dataBean.getType();

        // Only type 1 shows the details button. Type 0 and any other value hide it, so their taps
        // never reach the listener.
        holder.setVisible(R.id.tv_look_info, type == 1);

        // Only type 0 gets the "交易通知" label. Every other value, for example 2, is labelled "活动通知".
        if (type == 0) {
            holder.setText(R.id.tv_type, "交易通知");
        } else {
            holder.setText(R.id.tv_type, "活动通知");

        }
        holder.setText(R.id.tv_time, dataBean.getCtime());
        holder.setText(R.id.tv_content, dataBean.getSubTitle());
        holder.setOnClickListener(R.id.tv_look_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onViewClickListener != null) {
                    onViewClickListener.onDetaiklsClick(position);
                }

            }
        });
    }


    public interface OnViewClickListener {

        void onDetaiklsClick(int position);

    }

}
