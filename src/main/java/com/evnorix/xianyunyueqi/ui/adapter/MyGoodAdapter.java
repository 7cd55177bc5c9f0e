/*
 * Binds one product record per row of a RecyclerView list, showing name, quantity, price, image
 * and a check icon that follows the record's check flag. The base CommonAdapter supplies rows from
 * the list given to the constructor and calls convert for each one. This class keeps its own copy
 * in mList, which convert uses only to find the last row so that row's divider can be hidden.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MyGoodListBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyGoodAdapter extends CommonAdapter<MyGoodListBean.DataBean.RecordsBean> {

    /**
     * Holds a copy of the constructor's list, or the list last passed to setData; convert reads
     * only its size.
     */
    private List<MyGoodListBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;
    private MyGoodAdapter.OnViewClickListener onViewClickListener;

    public MyGoodAdapter(Context context, int layoutResId, List<MyGoodListBean.DataBean.RecordsBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setOnViewClickListener(MyGoodAdapter.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
    public interface OnViewClickListener {

    }

    public void setData(List<MyGoodListBean.DataBean.RecordsBean> data) {
        // Replaces the reference without copying it or notifying the adapter; the base adapter's
        // list is not touched here, so only the divider check in convert sees the new list.
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, MyGoodListBean.DataBean.RecordsBean dataBean, final int position) {
        // The divider shows on every row except the one at mList.size() - 1; with 3 items, rows 0
        // and 1 show it and row 2 hides it. With an empty mList the check is against -1, so every
        // row shows it.
        holder.setVisible(R.id.line, position != mList.size() - 1);
        holder.setVisible(R.id.iv_check, true);

        holder.setText(R.id.tv_name, dataBean.getProductName());
        holder.setText(R.id.tv_count, "数量："+dataBean.getProductNum());
        holder.setText(R.id.tv_price, "¥"+dataBean.getProductPrice());
        GlideUtils.loadImageView(mContext, dataBean.getImage(), holder.<ImageView>getView(R.id.iv_image));
        // Both branches set the icon, so a recycled holder never keeps the previous row's checked
        // image.
        boolean isCheck = dataBean.isCheck();
        if (isCheck){
            holder.setImageResource(R.id.iv_check, R.drawable.cb_checked);
        }else{
            holder.setImageResource(R.id.iv_check, R.drawable.cb_checkno);
        }

    }

}
