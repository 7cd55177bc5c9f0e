/*
 * Lists coupons that can be claimed, showing the type label, amount, minimum spend and expiry.
 * Taps on the claim button and the details button go to OnViewClickListener. convert decides
 * whether to show the details button from both couponType and productId, and each click handler
 * reports the position bound with the row. The listener stays null until setOnViewClickListener is
 * called, and mList is a constructor-time copy that setData replaces.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.CouponGetBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponGetAdapter extends CommonAdapter<CouponGetBean.DataBean> {
    private List<CouponGetBean.DataBean> mList = new ArrayList<>();
    private Context mContext;

    public CouponGetAdapter(Context context, int layoutId, List<CouponGetBean.DataBean> data) {
        super(context, layoutId, data);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(data);
    }

    public void setData(List<CouponGetBean.DataBean> data) {
        this.mList = data;
    }

    /**
     * Both handlers check for null, so taps before a listener is set do nothing.
     */
    private OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void onItemGet(int pos);

        void onItemInfo(int pos);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }


    @Override
    protected void convert(ViewHolder holder, CouponGetBean.DataBean dataBean, final int position) {
        holder.setVisible(R.id.view_top, position == 0);
        String name = "";
        int type = dataBean.getCouponType();
        // Only types 1 to 3 get a label; others show an empty name.
        switch (type) {
            case 1:
                name = "单商品优惠券";
                break;
            case 2:
                name = "特定商品优惠券";
                break;
            case 3:
                name = "无门槛优惠券";
                break;
        }
        // Both a non-empty productId and type 2 are required. For example, type 2 with an empty or
        // null productId hides the button, since TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(dataBean.getProductId()) && type == 2) {
            holder.setVisible(R.id.tv_details_btn, true);
        } else {
            holder.setVisible(R.id.tv_details_btn, false);
        }
        holder.setText(R.id.tv_name, name);
        holder.setText(R.id.tv_amount, dataBean.getCouponAmount());
        // Parses withAmount as a double; a non-numeric string throws, and a value of 0 or less
        // hides the threshold line.
        holder.setVisible(R.id.tv_with_mount, Double.parseDouble(dataBean.getWithAmount()) > 0);
        holder.setText(R.id.tv_with_mount, "满" + dataBean.getWithAmount() + "元可用");
        // Reads getExpiryEndTime, whereas the other coupon adapters read getEndTime.
        holder.setText(R.id.tv_expire_time, "有效期至:" + dataBean.getExpiryEndTime());


        // Claim tap; the row position is captured when the row is bound.
        holder.setOnClickListener(R.id.tv_get, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemGet(position);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_details_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onItemInfo(position);
                }
            }
        });
    }
}
