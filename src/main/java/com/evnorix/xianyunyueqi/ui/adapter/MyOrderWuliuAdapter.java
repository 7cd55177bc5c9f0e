/*
 * Renders a logistics timeline in which each entry shows its text, a time and a date taken from
 * its time string, and a step icon. The status label comes from the adapter-wide state field, not
 * from the entries, so setState has to be called before rows are bound. Only row 0 shows that
 * label and the done icon, which makes the first entry the current step.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.LogisticsBean;
import com.evnorix.xianyunyueqi.utils.DateFormatUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderWuliuAdapter extends CommonAdapter<LogisticsBean.DataBean> {

    private List<LogisticsBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Holds a status code as a string; the empty default matches no case and leaves the label
     * blank, and a null value would make the switch throw NullPointerException.
     */
    private String state = "";

    public MyOrderWuliuAdapter(Context context, int layoutResId, List<LogisticsBean.DataBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setData(List<LogisticsBean.DataBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, LogisticsBean.DataBean dataBean, final int position) {

        holder.setText(R.id.tv_name, dataBean.getContext());
        String stateString = "";
        // Codes other than "0" to "7" leave the label empty; the label is only visible on row 0.
        switch (state){
            case "0" :
                stateString ="在途";
                break;
            case "1" :
                stateString ="揽收";
                break;
            case "2" :
                stateString ="疑难";
                break;
            case "3" :
                stateString ="已签收";
                break;
            case "4" :
                stateString ="退签";
                break;
            case "5" :
                stateString ="派件";
                break;
            case "6" :
                stateString ="退回";
                break;
            case "7" :
                stateString ="转投";
                break;
        }
        holder.setText(R.id.tv_statues, stateString);
        holder.setVisible(R.id.tv_statues,position==0?true:false);

        // The time string is parsed with this pattern, and the resulting timestamp is formatted
        // twice: HH:mm into tv_time and MM-dd into tv_date.
        long timestamp = DateFormatUtils.convertStringToTimestamp(dataBean.getTime(),"yyyy-MM-dd HH:mm:ss");
        holder.setText(R.id.tv_time, DateFormatUtils.convertTimestampDate(timestamp,"HH:mm"));
        holder.setText(R.id.tv_date, DateFormatUtils.convertTimestampDate(timestamp,"MM-dd"));


        // Row 0 gets the done icon and every later row gets the pending one.
        if (position==0){
            holder.setImageResource(R.id.iv_step, R.mipmap.wuliu_ok);
        }else{
            holder.setImageResource(R.id.iv_step, R.mipmap.wuliu_no);
        }

    }

}
