/*
 * Draws one row per usable coupon: a top spacer, a check box image from the item's check flag, a
 * type label, the amount, an optional minimum-spend line and the expiry date. Rows are built only
 * from the item the base adapter passes to convert; mList, copied in the constructor or replaced
 * by setData, is never read when drawing.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.CouponChooseBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponUseAdapter extends CommonAdapter<CouponChooseBean.DataBean.YesListBean> {
    private List<CouponChooseBean.DataBean.YesListBean> mList = new ArrayList<>();
    private Context mContext;

    public CouponUseAdapter(Context context, int layoutId, List<CouponChooseBean.DataBean.YesListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<CouponChooseBean.DataBean.YesListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, CouponChooseBean.DataBean.YesListBean dataBean, int position) {
        // Only position 0 shows view_top; the else branch matters because a recycled row would
        // otherwise keep the spacer visible.
        if (position == 0) {
            holder.setVisible(R.id.view_top, true);
        } else {
            holder.setVisible(R.id.view_top, false);
        }
        if (dataBean.isCheck()) {
            holder.setImageResource(R.id.iv_check, R.mipmap.cb_checked);
        } else {
            holder.setImageResource(R.id.iv_check, R.mipmap.cb_checkno);
        }
        String type="";
        // Types 1 to 3 map to single-product, specific-product and no-threshold labels; any other
        // value leaves the name blank.
        switch (dataBean.getCouponType()){
            case 1:
                type="单商品优惠券";
                break;
            case 2:
                type="特定商品优惠券";
                break;
            case 3:
                type="无门槛优惠券";
                break;
        }
        holder.setText(R.id.tv_name, type);
        holder.setText(R.id.tv_amount, dataBean.getCouponAmount());
        // withAmount must be a numeric string, as parseDouble throws otherwise; "0" hides the
        // line, while "50" shows it as 满50元可用. The text is set even when hidden.
        if(Double.parseDouble(dataBean.getWithAmount())>0){
            holder.setVisible(R.id.tv_with_mount, true);
        }else {
            holder.setVisible(R.id.tv_with_mount, false);
        }
        holder.setText(R.id.tv_with_mount, "满"+dataBean.getWithAmount() +"元可用");
        holder.setText(R.id.tv_expire_time, "有效期至:"+dataBean.getEndTime());
    }
}
