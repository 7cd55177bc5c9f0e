/*
 * Lists an order's products for review, each row with name, quantity, price, image and a button
 * whose background and text follow the product's evaluated state. Tapping the button reports the
 * row position to the OnViewClickListener whether or not the product was already reviewed, so the
 * listener decides what to do with reviewed items.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MyOrderPingjiaBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAppraiseAdapter extends CommonAdapter<MyOrderPingjiaBean.DataBean> {

    private List<MyOrderPingjiaBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    private MyOrderAppraiseAdapter.OnViewClickListener onViewClickListener;

    public MyOrderAppraiseAdapter(Context context, int layoutResId, List<MyOrderPingjiaBean.DataBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setOnViewClickListener(MyOrderAppraiseAdapter.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
    public interface OnViewClickListener {

        void onToPingjiaClick(int position);
    }

    public void setData(List<MyOrderPingjiaBean.DataBean> data) {
        // Stores the reference only; the divider check in convert is the one place that reads it.
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, MyOrderPingjiaBean.DataBean dataBean, final int position) {
        // The divider is hidden only on the row at the last index of mList, which is the
        // constructor copy or the list last given to setData.
        holder.setVisible(R.id.line, position != mList.size() - 1);
        holder.setVisible(R.id.rl_to_pingjia,true);
        holder.setText(R.id.tv_name, dataBean.getProductName());
        holder.setText(R.id.tv_count, "数量："+dataBean.getProductNum());
        holder.setText(R.id.tv_price, "¥"+dataBean.getProductPrice());
        GlideUtils.loadImageView(mContext, dataBean.getImage(), holder.<ImageView>getView(R.id.iv_image));
        int evaluatedState = dataBean.getEvaluatedState();//0 待评价  1已评价
        // Only 1 counts as reviewed and gets the grey background; 0 and any other value get the
        // theme background and the review prompt.
        if (evaluatedState==1){
            holder.setBackgroundRes(R.id.tv_to_pingjia,R.drawable.bg_cc_22);
            holder.setText(R.id.tv_to_pingjia,"已评价");
        }else{
            holder.setBackgroundRes(R.id.tv_to_pingjia,R.drawable.bg_theme_22);
            holder.setText(R.id.tv_to_pingjia,"去评价");
        }

        // The listener is attached in both states, so a reviewed row still calls onToPingjiaClick
        // with its bind-time position; with a null listener the tap does nothing.
        holder.setOnClickListener(R.id.tv_to_pingjia, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onViewClickListener!=null){
                    onViewClickListener.onToPingjiaClick(position);
                }
            }
        });

    }

}
