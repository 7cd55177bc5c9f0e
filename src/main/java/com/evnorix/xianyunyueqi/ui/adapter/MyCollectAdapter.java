/*
 * Shows collected products as a name, a price prefixed with "¥" and a cover image, one item per
 * row, with no click handling.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MyCollectBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends CommonAdapter<MyCollectBean.DataBean> {

    private Context mContext;
    private List<MyCollectBean.DataBean> mList = new ArrayList<>();

    public MyCollectAdapter(Context context, int layoutId, List<MyCollectBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MyCollectBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MyCollectBean.DataBean dataBean, final int position) {
        holder.setText(R.id.tv_name, dataBean.getProductName());
        // No number formatting is applied, so the price appears exactly as the bean's value
        // converts to a string.
        holder.setText(R.id.tv_price, "¥" + dataBean.getProductPrice());
        GlideUtils.loadImageView(mContext, dataBean.getCoverImage(), (ImageView) holder.getView(R.id.iv_image));
    }
}
