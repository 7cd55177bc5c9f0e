/*
 * Lists the payment records of an order, each row with amount, paid status and colour, payment
 * channel, update time and instalment label. Each field is mapped from a code in the record, and
 * codes outside the known sets give empty channel or instalment text rather than an error.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.OederRecordBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderBuyRecordAdapter extends CommonAdapter<OederRecordBean.DataBean.PayListBean> {

    private List<OederRecordBean.DataBean.PayListBean> mList = new ArrayList<>();
    private Context mContext;

    public OrderBuyRecordAdapter(Context context, int layoutResId, List<OederRecordBean.DataBean.PayListBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<OederRecordBean.DataBean.PayListBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, OederRecordBean.DataBean.PayListBean dataBean, final int position) {
        holder.setText(R.id.tv_price,"¥"+dataBean.getPayAmount());

        // Only 0 means unpaid and is shown in red; every other value counts as success and uses
        // the theme colour.
        int statues = dataBean.getPaystate();//支付状态：0 未支付，其他 成功
        if (statues==0){
            holder.setText(R.id.tv_statues,"未支付");
            holder.setTextColor(R.id.tv_statues, mContext.getResources().getColor(R.color.red));
        }else{
            holder.setText(R.id.tv_statues,"支付成功");
            holder.setTextColor(R.id.tv_statues, mContext.getResources().getColor(R.color.theme));
        }
        String payFlag = dataBean.getPayFlag(); //支付方式：0微信 1支付宝 2银联
        String payFlagString = "";
        // Unmatched codes leave the channel blank; because payFlag is a String, a null value would
        // make the switch throw NullPointerException.
        switch (payFlag){
            case "0" :
                payFlagString ="微信";
                break;
            case "1" :
                payFlagString ="支付宝";
                break;
            case "2" :
                payFlagString ="银联";
                break;
        }
        holder.setText(R.id.tv_pay_type,payFlagString );
        // The update time is shown as stored, with no formatting.
        holder.setText(R.id.tv_pay_time, dataBean.getUpdateTime());

        //支付次数  0是全款   1 2 3 对应第几笔款
        int payment = dataBean.getPayment();
        String paymentString = "";
        // Values outside 0 to 3 leave the number empty, giving "第笔款"; 2 gives "第2笔款" and 0 gives
        // "全款".
        switch (payment){
            case 0 :
                paymentString ="全款";
                break;
            case 1 :
                paymentString ="1";
                break;
            case 2 :
                paymentString ="2";
                break;
            case 3 :
                paymentString ="3";
                break;
        }
        // 0 shows the bare full-payment word, and any other value is wrapped, so 1 becomes "第1笔款".
        holder.setText(R.id.tv_count,payment == 0 ? paymentString : "第"+paymentString+"笔款");


    }

}
