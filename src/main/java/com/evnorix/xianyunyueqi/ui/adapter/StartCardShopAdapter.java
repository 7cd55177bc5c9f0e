/*
 * Binds product rows that show a name, a count, a price and an image, with a divider between rows.
 * The rows come from the list given to the base CommonAdapter. The divider test reads mList
 * instead, which is a copy taken in the constructor or the list later handed to setData.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.StartCardDetailsBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StartCardShopAdapter extends CommonAdapter<StartCardDetailsBean.DataBean.ProListBean> {
    private Context mContext;
    /**
     * Local list whose size decides which row counts as last; it starts as a copy of the
     * constructor's list.
     */
    private List<StartCardDetailsBean.DataBean.ProListBean> mList = new ArrayList<>();

    public StartCardShopAdapter(Context context, int layoutId, List<StartCardDetailsBean.DataBean.ProListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<StartCardDetailsBean.DataBean.ProListBean> list) {
        // Replaces only the local list used for the divider check; the rows shown still come from
        // the base adapter's data.
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final StartCardDetailsBean.DataBean.ProListBean dataBean, final int position) {
        // The divider shows on every row except the last; with three items, positions 0 and 1 show
        // it and position 2 hides it.
        holder.setVisible(R.id.line,position!=(mList.size()-1));
        holder.setText(R.id.tv_name,dataBean.getProductName());
        // Count and price are shown only when present; an empty value clears what a recycled
        // row showed.
        if (!TextUtils.isEmpty(dataBean.getProductNum())){
            holder.setText(R.id.tv_count,"数量："+dataBean.getProductNum());
        }else {
            holder.setText(R.id.tv_count,"");
        }
        if (!TextUtils.isEmpty(dataBean.getProductPrice())){
            holder.setText(R.id.tv_price,"¥"+dataBean.getProductPrice());
        }else {
            holder.setText(R.id.tv_price,"");
        }
        GlideUtils.loadImageView(mContext,dataBean.getImage(),(ImageView) holder.getView(R.id.iv_image));
    }
}
