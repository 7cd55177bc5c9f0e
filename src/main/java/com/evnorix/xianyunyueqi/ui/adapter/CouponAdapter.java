/*
 * Shows the user's coupons with a type name, amount, minimum spend and expiry, and reports taps on
 * the details button through OnViewClickListener. convert maps couponType to a label and shows the
 * details button only for type 2. It hides the threshold text when no minimum applies.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.View;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MyCouponBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends CommonAdapter<MyCouponBean.DataBean.RecordsBean> {
    private List<MyCouponBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Public, but normally set through setOnViewClickListener; while it is null, details taps are
     * ignored.
     */
    public OnViewClickListener onViewClickListener;

    public CouponAdapter(Context context, int layoutId, List<MyCouponBean.DataBean.RecordsBean> data) {
        super(context, layoutId, data);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(data);
    }

    public void setData(List<MyCouponBean.DataBean.RecordsBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, MyCouponBean.DataBean.RecordsBean dataBean, final int position) {
        holder.setVisible(R.id.view_top, position == 0);
        String name = "";
        int type = dataBean.getCouponType();
        // Types 1 to 3 have labels; any other value leaves the name empty.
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
        // The details button appears only for type 2, the 特定商品优惠券 kind.
        holder.setVisible(R.id.tv_details_btn, type == 2);
        holder.setText(R.id.tv_name, name);
        holder.setText(R.id.tv_amount, dataBean.getCouponAmount());
        // withAmount must parse as a number or this throws NumberFormatException. A value of "0"
        // hides the line, while "100" shows 满100元可用. The text is set even while the line is
        // hidden.
        holder.setVisible(R.id.tv_with_mount, Double.parseDouble(dataBean.getWithAmount()) > 0);
        holder.setText(R.id.tv_with_mount, "满" + dataBean.getWithAmount() + "元可用");
        holder.setText(R.id.tv_expire_time, "有效期至:" + dataBean.getEndTime());


        holder.setOnClickListener(R.id.tv_details_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    // Passes the position captured when the row was bound.
                    onViewClickListener.onDetailsClick(position);
                }
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onDetailsClick(int pos);

    }
}
