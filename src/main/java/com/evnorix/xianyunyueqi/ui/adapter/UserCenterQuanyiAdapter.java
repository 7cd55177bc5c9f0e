/*
 * Binds membership benefit rows, each with a title, a remaining-uses badge and an image on a
 * circle, all tinted with a color the caller supplies. The color string must be set with
 * setTextColor before rows bind, because convert passes it to Color.parseColor for every row.
 * Badge taps go to an optional OnViewClickListener along with the row position.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MyGradBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserCenterQuanyiAdapter extends CommonAdapter<MyGradBean.DataBean.ListVipEquityBean> {
    private Context mContext;
    private List<MyGradBean.DataBean.ListVipEquityBean> mList = new ArrayList<>();
    /**
     * Color string in a form Color.parseColor accepts, such as "#FF8800"; a null or unparseable
     * value makes binding throw.
     */
    private String textColor;
    /**
     * Optional; badge taps are ignored while this is null.
     */
    public OnViewClickListener onViewClickListener;

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public UserCenterQuanyiAdapter(Context context, int layoutId, List<MyGradBean.DataBean.ListVipEquityBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MyGradBean.DataBean.ListVipEquityBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final MyGradBean.DataBean.ListVipEquityBean dataBean, final int position) {
        holder.setVisible(R.id.view_top,position==0);
        holder.setText(R.id.tv_name,dataBean.getEquTitle());
        // The count picks one of three badge states: above 0 gives a tinted, clickable "剩余N次";
        // exactly 0 gives the bg_vip_no background with "剩余0次"; below 0 gives bg_vip_no with
        // "需升级".
        final int num = dataBean.getNum();
        if (num>0){
            TextView tv_num = holder.getView(R.id.tv_num);
            GradientDrawable numBackground = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.bg_vip_30);
            // The bg_vip_30 shape is recolored to the tint before it becomes the badge background.
            numBackground.setColor(Color.parseColor(textColor));
            tv_num.setBackgroundDrawable(numBackground);
            holder.setText(R.id.tv_num,"剩余"+num+"次");
            // Only here does the badge report clicks; zero or below takes the listener off.
            holder.setOnClickListener(R.id.tv_num, new View.OnClickListener() {
                // The position is captured as final at bind time, so the listener receives the
                // position the row had when it was last bound.
                @Override
                public void onClick(View view) {
                   if (onViewClickListener!=null){
                       onViewClickListener.requestClick(position);
                   }
                }
            });
        }else {
            holder.setOnClickListener(R.id.tv_num, null);
            // The two non-positive cases share the same background and differ only in their text.
            if (num==0){
                holder.setBackgroundRes(R.id.tv_num,R.drawable.bg_vip_no);
                holder.setText(R.id.tv_num,"剩余"+num+"次");
            }else {
                holder.setBackgroundRes(R.id.tv_num,R.drawable.bg_vip_no);
                holder.setText(R.id.tv_num,"需升级");
            }
        }
        RelativeLayout rl_image_bg = holder.getView(R.id.rl_image_bg);
        // The circle behind the image gets the same tint on every row, whatever the count.
        GradientDrawable circleBackground = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.bg_circle_vip);
        circleBackground.setColor(Color.parseColor(textColor));
        rl_image_bg.setBackgroundDrawable(circleBackground);
        // The tint is also passed to GlideUtils for the image load.
        GlideUtils.loadImageViewBackgroung(mContext,dataBean.getEquImage(),(ImageView) holder.getView(R.id.iv_image),Color.parseColor(textColor));
    }


    /**
     * Callback for taps on a badge whose count is positive.
     */
    public interface OnViewClickListener {
        public abstract void requestClick(int position);
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }
}
