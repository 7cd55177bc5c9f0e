/*
 * Binds logos into a list framed by spacer views: view_top shows on the first row only and
 * view_bottom on the last row only, so a one-item list shows both. Each row loads its logo through
 * GlideUtils.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.ShopOnlineBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopOnlineAdapter extends CommonAdapter<ShopOnlineBean.DataBean> {
    /**
     * Copy used for the last-row test; setData replaces it without passing the list to the
     * superclass.
     */
    private List<ShopOnlineBean.DataBean> mList = new ArrayList<>();

    private Context mContext;

    public ShopOnlineAdapter(Context context, int layoutId, List<ShopOnlineBean.DataBean> data) {
        super(context, layoutId, data);
        mContext = context;

        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<ShopOnlineBean.DataBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final ShopOnlineBean.DataBean dataBean, final int position) {

        holder.setVisible(R.id.view_top,position==0);
        // With four items, only position 3 shows view_bottom; with one item, position 0 is both
        // first and last.
        holder.setVisible(R.id.view_bottom,position == mList.size()-1);

        GlideUtils.loadImageView(mContext, dataBean.getLogo(), (ImageView) holder.getView(R.id.iv_pic));

    }


}
