/*
 * Binds a vertical list of card groups. Each row shows the group's name and a horizontal
 * RecyclerView of its cards through StarCardChildAdapter, which receives the row position. Card
 * taps are forwarded as the row position and the card position through OnViewClickListener. Only
 * the last row shows view_bottom.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.StartCardBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StarCardAdapter extends CommonAdapter<StartCardBean.DataBean> {

    /**
     * Copy of the constructor rows, used only to find the last row. setData swaps the reference
     * without touching the superclass list.
     */
    private List<StartCardBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    private OnViewClickListener onViewClickListener;

    public StarCardAdapter(Context context, int layoutId, List<StartCardBean.DataBean> data) {
        super(context, layoutId, data);
        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<StartCardBean.DataBean> data) {
        mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, StartCardBean.DataBean dataBean, int position) {
        // Compares against mList's size. With three groups, only position 2 shows view_bottom.
        holder.setVisible(R.id.view_bottom, position == mList.size() - 1);
        holder.setText(R.id.tv_title, dataBean.getName());
        RecyclerView recyclerView = holder.getView(R.id.rcl_view);
        // A new layout manager and child adapter are built on every bind, so a recycled row never
        // keeps the previous group's cards.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        StarCardChildAdapter starCardChildAdapter = new StarCardChildAdapter(mContext, R.layout.item_starcard_imageview_child, dataBean.getCards(), position);
        recyclerView.setAdapter(starCardChildAdapter);
        starCardChildAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int childPosition) {
                if (onViewClickListener != null) {
                    // Forwards both indices. A tap on the first card of the third group reports 2
                    // and 0.
                    onViewClickListener.onChildItemClick(position, childPosition);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses on cards unhandled.
                return false;
            }
        });

    }

    public interface OnViewClickListener {
        void onChildItemClick(int groupPositon, int position);
    }
}
