/*
 * Binds saved-address records into list rows and forwards two kinds of taps to an
 * OnViewClickListener that the host sets: taps on the row itself and taps on its edit icon. The
 * base CommonAdapter calls convert for each bound row. convert fills in the name, the mobile
 * number and the area name joined to the detailed address, then toggles the default badge and the
 * bottom spacer. It also attaches click handlers that report the position bound with that row.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.AddressListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerAdapter extends CommonAdapter<AddressListBean.DataBean> {
    /**
     * Filled by copying the constructor list, so later changes to the caller's list don't reach
     * it; setData swaps in the given list itself.
     */
    private List<AddressListBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public AddressManagerAdapter(Context context, int layoutId, List<AddressListBean.DataBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    /**
     * Stays null until setOnViewClickListener is called; both click handlers check it, so taps
     * before then do nothing.
     */
    private OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void onItemClick(int pos);
        void onEditClick(int pos);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<AddressListBean.DataBean> data){
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final AddressListBean.DataBean dataBean, final int position) {
        // The spacer shows only on the row at the last index of mList, e.g. position 4 of a 5-item
        // list.
        holder.setVisible(R.id.view_bottom, position == mList.size() - 1);
        // Only the exact string "1" marks the default address; any other value hides the badge.
        holder.setVisible(R.id.rl_default, dataBean.getDefaultAddress().equals("1"));
        holder.setText(R.id.tv_name,dataBean.getUserName());
        holder.setText(R.id.tv_mobile,dataBean.getMobile());
        holder.setText(R.id.tv_address,dataBean.getAreaName() + dataBean.getAddressInfo());

        holder.setOnClickListener(R.id.ll_bg, new View.OnClickListener() {//地址点击
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemClick(position);
                }
            }
        });

        holder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {//编辑地址点击
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onEditClick(position);
                }
            }
        });
    }
}
