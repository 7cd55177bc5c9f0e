/*
 * Binds each news record to a row: its image into riv_pic through GlideUtils, its creation time
 * and its title. The constructor's list feeds the base adapter, and mList holds a copy that
 * convert never reads; position is unused as well.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.NewsListBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends CommonAdapter<NewsListBean.DataBean.RecordsBean> {

    private List<NewsListBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;

    public NewsAdapter(Context context, int layoutResId, List<NewsListBean.DataBean.RecordsBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<NewsListBean.DataBean.RecordsBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, NewsListBean.DataBean.RecordsBean dataBean, final int position) {
        GlideUtils.loadImageView(mContext, dataBean.getImage(), holder.<ImageView>getView(R.id.riv_pic));
        // The time is shown exactly as the record holds it, with no formatting.
        holder.setText(R.id.tv_time, dataBean.getCtime());
        holder.setText(R.id.tv_title, dataBean.getTitle());
    }

}
