/*
 * Lists users with their nickname, mobile number, point count and avatar. CommonAdapter calls
 * convert for each row, which only copies fields into views. Avatar loading goes through
 * GlideUtils, using the Context stored at construction.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.common.AdminIntegralBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdminIntegralListAdapter extends CommonAdapter<AdminIntegralBean.DataBean.RecordsBean> {

    /**
     * A copy of the constructor list; setData replaces it, and convert never reads it.
     */
    private List<AdminIntegralBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;

    public AdminIntegralListAdapter(Context context, int layoutId, List<AdminIntegralBean.DataBean.RecordsBean> data) {
        super(context, layoutId, data);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(data);
    }

    public void setData(List<AdminIntegralBean.DataBean.RecordsBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, AdminIntegralBean.DataBean.RecordsBean dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.getNickName());
        holder.setText(R.id.tv_mobile, dataBean.getMobile());
        // Appends the 积分 suffix to the raw star count, e.g. 20 becomes "20积分".
        holder.setText(R.id.tv_integral, dataBean.getStarNum() + "积分");
        GlideUtils.loadImageViewUser(mContext, dataBean.getAvatar(), (ImageView) holder.getView(R.id.iv_head));
    }
}
