/*
 * Lists outstanding installment payments. Each row shows the payment number from the bean, its
 * amount formatted by DecimalUtil after a ¥ sign, and a checked or unchecked box image chosen by
 * isCheck. The bottom divider is hidden on the last row. Check state is stored in the beans and
 * changed outside this adapter.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.OrderWeiquanBean;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderWeikuanAdapter extends CommonAdapter<OrderWeiquanBean.DataBean.NopayListBean> {
    /**
     * Copy used only for the last-row test; setData swaps it without passing the list to the
     * superclass.
     */
    private List<OrderWeiquanBean.DataBean.NopayListBean> mList = new ArrayList<>();

    private Context mContext;

    public OrderWeikuanAdapter(Context context, int layoutId, List<OrderWeiquanBean.DataBean.NopayListBean> data) {
        super(context, layoutId, data);
        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<OrderWeiquanBean.DataBean.NopayListBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final OrderWeiquanBean.DataBean.NopayListBean dataBean, final int position) {
        // With two pending payments, row 0 shows the divider and row 1 hides it.
        holder.setVisible(R.id.view_bottom, position != mList.size() - 1);
        holder.setText(R.id.tv_positon, "(第" + dataBean.getPayment() + "笔款)应付金额: ");
        holder.setText(R.id.tv_price, "¥" + DecimalUtil.decimalFloatDouble(dataBean.getPayAmount()));

        if (dataBean.isCheck()) {
            holder.setImageResource(R.id.iv_check, R.mipmap.cb_checked);
        } else {
            holder.setImageResource(R.id.iv_check, R.mipmap.cb_checkno);
        }
    }


}
