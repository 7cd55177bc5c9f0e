/*
 * Displays the CuListNoBean coupons of a coupon-choice response as read-only rows: type label,
 * amount, minimum-spend line and expiry. It follows the same type mapping and threshold rule as
 * CouponAdapter and CouponGetAdapter, but sets no click handlers and no details button.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.CouponChooseBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponNoAdapter extends CommonAdapter<CouponChooseBean.DataBean.CuListNoBean> {
    private List<CouponChooseBean.DataBean.CuListNoBean> mList = new ArrayList<>();
    private Context mContext;

    public CouponNoAdapter(Context context, int layoutId, List<CouponChooseBean.DataBean.CuListNoBean> data) {
        super(context, layoutId, data);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(data);
    }


    public void setData(List<CouponChooseBean.DataBean.CuListNoBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, CouponChooseBean.DataBean.CuListNoBean dataBean, int position) {
        // The top spacer shows only above the first row.
        holder.setVisible(R.id.view_top, position == 0);
        String name = "";
        int type = dataBean.getCouponType();
        // Types 1, 2 and 3 map to labels; other types leave the name blank.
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
        holder.setText(R.id.tv_name, name);
        holder.setText(R.id.tv_amount, dataBean.getCouponAmount());
        // Hidden when withAmount parses to 0 or less, e.g. "0.00"; the text is still filled in, so
        // only visibility changes.
        holder.setVisible(R.id.tv_with_mount, Double.parseDouble(dataBean.getWithAmount()) > 0);
        holder.setText(R.id.tv_with_mount, "满" + dataBean.getWithAmount() + "元可用");
        holder.setText(R.id.tv_expire_time, "有效期至:" + dataBean.getEndTime());

    }
}
