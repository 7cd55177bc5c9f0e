/*
 * Shows message records with a title, a time and a cover image, and shows a bottom spacer view
 * only on the last row. A tap on the details view is sent to the optional OnViewClickListener with
 * the row position, and the caller looks up the record itself.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MessageBean1;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Message1Adapter extends CommonAdapter<MessageBean1.DataBean.RecordsBean> {

    private Context mContext;
    /**
     * A copy of the constructor's list, read only by the last-row test. It must hold as many items
     * as the list the base adapter draws from.
     */
    private List<MessageBean1.DataBean.RecordsBean> mList = new ArrayList<>();

    private OnViewClickListener onViewClickListener;

    public Message1Adapter(Context context, int layoutId, List<MessageBean1.DataBean.RecordsBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<MessageBean1.DataBean.RecordsBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MessageBean1.DataBean.RecordsBean dataBean, final int position) {
        // For example, with four records only position 3 shows view_bottom.
        holder.setVisible(R.id.view_bottom, position == mList.size() - 1);
        holder.setText(R.id.tv_name, dataBean.getTitle());
        holder.setText(R.id.tv_time, dataBean.getTime());
        GlideUtils.loadImageView(mContext, dataBean.getCoverImage(), (ImageView) holder.getView(R.id.riv_pic));
        holder.setOnClickListener(R.id.tv_look_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored until a listener has been set.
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
