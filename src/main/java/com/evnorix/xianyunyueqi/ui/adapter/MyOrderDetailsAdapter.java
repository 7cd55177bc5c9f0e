/*
 * Shows the products of one order in a plain list, each row with name, quantity, price and an
 * image, and a divider under every row but the last. No click handling is defined here.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.OrderDetailsBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailsAdapter extends CommonAdapter<OrderDetailsBean.DataBean.ListProBean> {

    private List<OrderDetailsBean.DataBean.ListProBean> mList = new ArrayList<>();
    private Context mContext;

    public MyOrderDetailsAdapter(Context context, int layoutResId, List<OrderDetailsBean.DataBean.ListProBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        mList.clear();
        // mList is a separate copy, and its only use is the divider check in convert.
        mList.addAll(data);
    }

    public void setData(List<OrderDetailsBean.DataBean.ListProBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, OrderDetailsBean.DataBean.ListProBean dataBean, int position) {
        // With 2 products, row 0 shows the divider and row 1 hides it.
        holder.setVisible(R.id.line, position != mList.size() - 1);
        holder.setText(R.id.tv_name, dataBean.getProductName());
        holder.setText(R.id.tv_count, "数量："+dataBean.getProductNum());
        holder.setText(R.id.tv_price, "¥"+dataBean.getProductPrice());
        GlideUtils.loadImageView(mContext, dataBean.getImage(), holder.<ImageView>getView(R.id.iv_image));
    }

}
