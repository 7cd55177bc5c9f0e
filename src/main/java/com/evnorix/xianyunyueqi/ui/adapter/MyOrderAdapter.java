/*
 * Renders each order as a row with its order number, a coloured status label, price text and
 * product count. A one-product order shows that product's name and image, and a multi-product
 * order shows a horizontal strip of product images. convert hides all four action buttons, turns
 * some on in the status switch, then reads their visibility to decide whether the bottom bar
 * shows, so that check must come after the switch. Every button tap and every tap inside the strip
 * reports the outer order position to the OnViewClickListener; with no listener set, taps do
 * nothing.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MyOrderBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends CommonAdapter<MyOrderBean.DataBean> {

    private List<MyOrderBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    private MyOrderAdapter.OnViewClickListener onViewClickListener;

    public MyOrderAdapter(Context context, int layoutResId, List<MyOrderBean.DataBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setOnViewClickListener(MyOrderAdapter.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
    /**
     * Every callback receives the order's position in this list, not a product index;
     * onRclviewClick fires for a tap on any image in the product strip.
     */
    public interface OnViewClickListener {

        void onRclviewClick(int position);
        void onCancelClick(int position);
        void onPayWeikuanClick(int position);
        void onPayClick(int position);
        void onToPingjiaClick(int position);
    }

    public void setData(List<MyOrderBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, MyOrderBean.DataBean dataBean, final int position) {

        //listPro数量  =1是单商品  >1 是多个商品
        holder.setVisible(R.id.rcl_image, dataBean.getListPro().size()>1?true:false);
        // The strip and its background show only for two or more products; exactly one product
        // uses the single name and image below, and an empty list fills neither.
        holder.setVisible(R.id.view_bg, dataBean.getListPro().size()>1?true:false);
        holder.setText(R.id.tv_order_number, dataBean.getOrderNo());
        // All four buttons start hidden on every bind because holders are recycled; the switch
        // turns on only those the state allows.
        holder.setVisible(R.id.tv_cancel,false);
        holder.setVisible(R.id.tv_to_pingjia,false);
        holder.setVisible(R.id.tv_to_pay,false);
        holder.setVisible(R.id.tv_to_pay_weikuan,false);

        int statues = dataBean.getOrderState();
        String statuesString  = "";
        // Grey is the default, so a state outside 0 to 5 gets an empty label in grey and no
        // buttons.
        int textColor = mContext.getResources().getColor(R.color.text_999);
        switch (statues){
            case 0:
                statuesString = "已取消";
                textColor = mContext.getResources().getColor(R.color.text_999);
                break;
            case 1:
                statuesString = "待付款";
                textColor = mContext.getResources().getColor(R.color.theme);
                // An unpaid order with isPayFlag 0 offers pay and cancel; any other flag value
                // gets only the balance button, and cancel stays hidden.
                if (dataBean.getIsPayFlag()==0){
                    holder.setVisible(R.id.tv_to_pay,true);
                    holder.setVisible(R.id.tv_cancel,true);
                }else{
                    holder.setVisible(R.id.tv_to_pay_weikuan,true);
                    holder.setVisible(R.id.tv_cancel,false);
                }

                break;
            case 2:
                statuesString = "待发货";
                textColor = mContext.getResources().getColor(R.color.theme);
                break;
            case 3:
                statuesString = "待收货";
                textColor = mContext.getResources().getColor(R.color.theme);
                break;
            case 4:
                statuesString = "已完成";
                textColor = mContext.getResources().getColor(R.color.text_999);
                // Completed orders are the only state that shows the review button.
                holder.setVisible(R.id.tv_to_pingjia,true);
                break;
            case 5:
                statuesString = "已评价";
                textColor = mContext.getResources().getColor(R.color.text_999);
                break;
        }
        //订单状态：0已取消  1待付款  2待发货  3待收货  4已完成  5已评价
        holder.setText(R.id.tv_statues,statuesString);
        holder.setText(R.id.tv_count, dataBean.getProductCount()+"");
        holder.setTextColor(R.id.tv_statues,textColor);

        // Example: state 1, isPayFlag 1, payAmount 300 and paidAmount 100 give "¥300(已付¥100)";
        // every other case shows just "¥" followed by payAmount.
        if (statues == 1){
            //isPayFlag  0 待支付定金   1 待支付尾款
            if (dataBean.getIsPayFlag()==0){
                holder.setText(R.id.tv_price,"¥"+dataBean.getPayAmount());
            }else{
                holder.setText(R.id.tv_price,"¥"+dataBean.getPayAmount()+"(已付¥"+dataBean.getPaidAmount()+")");
            }
        }else{
            holder.setText(R.id.tv_price,"¥"+dataBean.getPayAmount());
        }

        TextView tv_cancel = holder.getView(R.id.tv_cancel);
        TextView tv_to_pingjia = holder.getView(R.id.tv_to_pingjia);
        TextView tv_to_pay = holder.getView(R.id.tv_to_pay);
        TextView tv_to_pay_weikuan = holder.getView(R.id.tv_to_pay_weikuan);

        // The bar shows when at least one button was made visible; states 0, 2, 3 and 5 leave all
        // four hidden, so the bar hides too.
        if (tv_cancel.getVisibility()==View.VISIBLE ||tv_to_pingjia.getVisibility()==View.VISIBLE
                ||tv_to_pay.getVisibility()==View.VISIBLE||tv_to_pay_weikuan.getVisibility()==View.VISIBLE){
            holder.setVisible(R.id.ll_bottom,true);
        }else{
            holder.setVisible(R.id.ll_bottom,false);
        }

        //单商品
        if (dataBean.getListPro().size()==1){
            // Only the first product is read here; for multi-product orders the name and single
            // image are not set on this bind.
            MyOrderBean.DataBean.ListProBean listProBean = dataBean.getListPro().get(0);
            holder.setText(R.id.tv_good_name,listProBean.getProductName());
            GlideUtils.loadImageView(mContext, listProBean.getImage(), holder.<ImageView>getView(R.id.iv_image));
        }


       List<MyOrderBean.DataBean.ListProBean> listPro = dataBean.getListPro();
        RecyclerView rcl_image = holder.getView(R.id.rcl_image);
        // A new layout manager and child adapter are built over this order's product list on each
        // bind.
        LinearLayoutManager managers = new LinearLayoutManager(mContext);
        managers.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_image.setLayoutManager(managers);
        MyGoodChildAdapter orderChildAdapter = new MyGoodChildAdapter(mContext, R.layout.item_my_order_child, listPro);
        rcl_image.setAdapter(orderChildAdapter);
        orderChildAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int childposition) {
                // Reports position, the outer order's index captured at bind time, and ignores
                // childposition.
                if(onViewClickListener!=null){
                    onViewClickListener.onRclviewClick(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        //取消
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onViewClickListener!=null){
                    onViewClickListener.onCancelClick(position);
                }
            }
        });
        //支付
        holder.setOnClickListener(R.id.tv_to_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onViewClickListener!=null){
                    onViewClickListener.onPayClick(position);
                }
            }
        });
        //尾款支付  支付过定金待支付尾款
        holder.setOnClickListener(R.id.tv_to_pay_weikuan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onViewClickListener!=null){
                    onViewClickListener.onPayWeikuanClick(position);
                }
            }
        });
        //去评价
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
