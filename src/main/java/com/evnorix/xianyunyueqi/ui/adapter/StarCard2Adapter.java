/*
 * Binds card images in one horizontal group, sizing each image by the group's position. Group 0
 * gets wide, tall cards; every other group gets narrower, shorter ones. Only the first card shows
 * view_start.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.StartCardBean2;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StarCard2Adapter extends CommonAdapter<StartCardBean2.DataBean> {

    private List<StartCardBean2.DataBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Position of the owning group, fixed at construction, which selects the sizing branch in
     * convert.
     */
    private int groupPositon;

    public StarCard2Adapter(Context context, int layoutId, List<StartCardBean2.DataBean> data, int groupPositon) {
        super(context, layoutId, data);
        mContext = context;
        this.groupPositon = groupPositon;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<StartCardBean2.DataBean> data) {
        mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, StartCardBean2.DataBean dataBean, int position) {
        holder.setVisible(R.id.view_start, position == 0);
        RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.riv_pic);
        // Example on a 1080 px wide screen: group 0 width is 1080 minus dip2px(60) and height
        // dip2px(200). Other groups get 1080 / 1.7 = 635.29, truncated to 635 px, and height
        // dip2px(120).
        if (groupPositon == 0) {
            // The existing layout params object is changed in place. No new params are set on the
            // view.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 60);
            layoutParams.height = ScreenUtils.dip2px(mContext, 200);
            GlideUtils.loadImageView(mContext, dataBean.getImage(), imageView);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) / 1.7f);
            layoutParams.height = ScreenUtils.dip2px(mContext, 120);
            GlideUtils.loadImageView(mContext, dataBean.getImage(), imageView);
        }
    }
}
