/*
 * Binds a plain list of titles, one per row, with a divider under every row except the last.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.ShopHuoDongListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopHuoDongAdapter extends CommonAdapter<ShopHuoDongListBean.DataBean> {
    /**
     * Copy kept for the last-row test; setData swaps it but does not pass the list to the
     * superclass.
     */
    private List<ShopHuoDongListBean.DataBean> mList = new ArrayList<>();

    private Context mContext;

    public ShopHuoDongAdapter(Context context, int layoutId, List<ShopHuoDongListBean.DataBean> data) {
        super(context, layoutId, data);
        mContext = context;

        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<ShopHuoDongListBean.DataBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final ShopHuoDongListBean.DataBean dataBean, final int position) {
        holder.setText(R.id.tv_title, dataBean.getTitle());
        // With three titles, rows 0 and 1 show dividers and row 2 has none.
        holder.setVisible(R.id.view_line,position != mList.size()-1);
    }


}
