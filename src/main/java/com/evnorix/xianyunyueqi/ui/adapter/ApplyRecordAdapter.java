/*
 * Lists application records with a title, an image, the creation time and a coloured status label.
 * convert maps the string state to a text and a colour, and shows a top spacer only on the first
 * row. mList is a constructor-time copy that setData replaces and convert doesn't read.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.HuiyuanRecordBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ApplyRecordAdapter extends CommonAdapter<HuiyuanRecordBean.DataBean.RecordsBean> {
    private List<HuiyuanRecordBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;

    public ApplyRecordAdapter(Context context, int layoutId, List<HuiyuanRecordBean.DataBean.RecordsBean> data) {
        super(context, layoutId, data);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(data);
    }

    public void setData(List<HuiyuanRecordBean.DataBean.RecordsBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, HuiyuanRecordBean.DataBean.RecordsBean dataBean, int position) {
        // Only position 0 gets the top spacer.
        holder.setVisible(R.id.view_top, position == 0);
        holder.setText(R.id.tv_name, dataBean.getEquTitle());
        GlideUtils.loadImageView(mContext, dataBean.getEquImage(), (ImageView) holder.getView(R.id.iv_image));
        holder.setText(R.id.tv_time, dataBean.getCreateTime());
        // States "0", "1" and "2" map to 申请中, 已通过 and 未通过 with text_777, color_0ec97b and
        // color_ff3939. Any other value sets neither text nor colour, so tv_status keeps what the
        // view already had. A null state throws when switched on.
        switch (dataBean.getState()) {
            case "0"://申请中
                holder.setText(R.id.tv_status, "申请中");
                // Resources.getColor resolves the colour resource id to an ARGB value before
                // setTextColor applies it.
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.text_777));
                break;
            case "1":
                holder.setText(R.id.tv_status, "已通过");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_0ec97b));
                break;
            case "2":
                holder.setText(R.id.tv_status, "未通过");
                holder.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.color_ff3939));
                break;
        }
    }
}
