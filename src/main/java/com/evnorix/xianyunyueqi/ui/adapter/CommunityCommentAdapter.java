/*
 * Displays community comments as rows of avatar, nickname, time and content. convert only copies
 * fields into the row's views, loading the avatar with GlideUtils.loadImageViewUser and the
 * Context kept from the constructor. mList is a copy of the initial list, and setData swaps it.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.CommunityCommentBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommunityCommentAdapter extends CommonAdapter<CommunityCommentBean.DataBean.RecordsBean> {
    private List<CommunityCommentBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;

    public CommunityCommentAdapter(Context context, int layoutId, List<CommunityCommentBean.DataBean.RecordsBean> data) {
        super(context, layoutId, data);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(data);
    }

    public void setData(List<CommunityCommentBean.DataBean.RecordsBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, CommunityCommentBean.DataBean.RecordsBean dataBean, int position) {

        // Uses the user-avatar loader, as AdminIntegralListAdapter does, rather than the plain
        // loadImageView used in AllPingJiaAdapter.
        GlideUtils.loadImageViewUser(mContext, dataBean.getAvatar(), (ImageView) holder.getView(R.id.iv_head));
        holder.setText(R.id.tv_name, dataBean.getNickName());
        holder.setText(R.id.tv_time, dataBean.getCtime());
        holder.setText(R.id.tv_content, dataBean.getContent());
    }
}
