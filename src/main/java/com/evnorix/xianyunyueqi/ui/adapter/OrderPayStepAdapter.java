/*
 * Renders installment options. Each row shows the amount due for that installment, which is
 * payAmount times the row's ratio, and a label with the installment ordinal and the ratio as a
 * whole percent. Rows whose bean reports isCheck get the theme background and white text; the rest
 * get a gray border and gray text. Selection is stored in the beans, so the caller toggles it and
 * refreshes.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.PayRatioBean;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderPayStepAdapter extends CommonAdapter<PayRatioBean.DataBean> {
    private List<PayRatioBean.DataBean> mList = new ArrayList<>();

    private Context mContext;
    /**
     * Ordinal labels cover positions 0 to 2 only, so the list may hold at most three rows before
     * the index runs past the array.
     */
    private String[] munString = {"一", "二", "三"};
    /**
     * Total as a numeric string; it is parsed on every bind, so a non-numeric value throws
     * NumberFormatException.
     */
    private String payAmount;

    public OrderPayStepAdapter(Context context, int layoutId, List<PayRatioBean.DataBean> data, String payAmount) {
        super(context, layoutId, data);
        mContext = context;
        this.payAmount = payAmount;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<PayRatioBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, PayRatioBean.DataBean dataBean, int position) {
        // Worked example: payAmount "1000" with ratio "0.5" gives 500.0, which is passed to
        // DecimalUtil as "500.0" for display.
        holder.setText(R.id.tv_price, "¥" + DecimalUtil.decimalFloatDouble(String.valueOf(Double.parseDouble
                (payAmount) * Double.parseDouble(dataBean.getRatio()))));
        // The ratio is truncated to an int percent, so "0.5" becomes 50%.
        holder.setText(R.id.tv_scale, "第" + munString[position] + "次付款比例" + (int) (Float.parseFloat(dataBean.getRatio()) * 100) + "%");

        if (dataBean.isCheck()) {
            holder.setBackgroundRes(R.id.rl_bg, R.drawable.shape_them_corner5_bg);
            holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_scale, mContext.getResources().getColor(R.color.white));
        } else {
            holder.setBackgroundRes(R.id.rl_bg, R.drawable.shape_gray_corner5_border);
            holder.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.text_999));
            holder.setTextColor(R.id.tv_scale, mContext.getResources().getColor(R.color.text_999));
        }
    }

}
