/*
 * Shows one product image per row in the nested, horizontally scrolling strip that MyOrderAdapter
 * builds inside multi-product order rows. Images are loaded through GlideUtils, and the list
 * passed to the constructor feeds the base adapter and is also copied into mList.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MyOrderBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyGoodChildAdapter extends CommonAdapter<MyOrderBean.DataBean.ListProBean> {

    private List<MyOrderBean.DataBean.ListProBean> mList = new ArrayList<>();
    private Context mContext;
    private MyGoodChildAdapter.OnViewClickListener onViewClickListener;

    public MyGoodChildAdapter(Context context, int layoutResId, List<MyOrderBean.DataBean.ListProBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setOnViewClickListener(MyGoodChildAdapter.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
    public interface OnViewClickListener {

    }

    public void setData(List<MyOrderBean.DataBean.ListProBean> data) {
        // Stores the reference only; convert never reads mList, and this call does not reach the
        // base adapter's list.
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, MyOrderBean.DataBean.ListProBean dataBean, final int position) {


        // No text is set, so each row shows only what GlideUtils loads into iv_image; the position
        // is not used.
        GlideUtils.loadImageView(mContext, dataBean.getImage(), holder.<ImageView>getView(R.id.iv_image));


    }

}
