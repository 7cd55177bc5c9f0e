/*
 * Binds product rows for an order screen: each row loads an image and shows the title, the price
 * after a ¥ sign and the quantity. The divider is hidden on the last row, and the quantity
 * controls are hidden when type is "0". Taps on the row, the minus icon and the plus icon go with
 * the row position to one optional OnViewClickListener. The adapter never changes buyNum itself,
 * so quantity edits and the refresh after them happen in that listener.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderMallAdapter extends CommonAdapter<CheckMallBean> {
    /**
     * Separate copy of the constructor list, used only to find the last position for the divider;
     * setData replaces it but does not pass the list to the superclass.
     */
    private List<CheckMallBean> mList = new ArrayList<>();
    /**
     * Mode flag compared with "0" in convert; it must not be null, since equals is called on it.
     */
    private String type;
    private Context mContext;
    private OnViewClickListener onViewClickListener;

    /**
     * Each callback gets the position bound in the latest convert call for that row.
     */
    public interface OnViewClickListener {
        void onItemClick(int position);

        void onItemJian(int position);

        void onItemAdd(int position);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public OrderMallAdapter(Context context, int layoutId, List<CheckMallBean> data, String type) {
        super(context, layoutId, data);
        mContext = context;
        this.type = type;

        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<CheckMallBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final CheckMallBean dataBean, final int position) {

        // The divider shows on every row but the last: with three items, positions 0 and 1 show it
        // and position 2 hides it.
        holder.setVisible(R.id.view_line, position != mList.size() - 1);

        GlideUtils.loadImageView(mContext, dataBean.image , (ImageView) holder.getView(R.id.riv_pic));
        holder.setText(R.id.tv_title, dataBean.title);
        holder.setText(R.id.tv_price, "¥" + dataBean.price);
        holder.setText(R.id.tv_mall_num, String.valueOf(dataBean.buyNum));

        holder.setVisible(R.id.ll_count, !type.equals("0"));

        holder.setOnClickListener(R.id.ll_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows be bound and tapped before any listener is set.
                if (onViewClickListener != null)
                    onViewClickListener.onItemClick(position);
            }
        });
        holder.setOnClickListener(R.id.iv_jian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null)
                    onViewClickListener.onItemJian(position);
            }
        });
        holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null)
                    onViewClickListener.onItemAdd(position);
            }
        });

    }

}
