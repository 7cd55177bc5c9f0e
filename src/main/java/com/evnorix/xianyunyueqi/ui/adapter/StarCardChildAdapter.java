/*
 * Binds card items into rows of a nested list and loads each card's image with GlideUtils. The
 * image is sized by the outer group the list belongs to. The group index is fixed at construction,
 * so every row in one adapter gets the same size; convert runs once for each row the base
 * CommonAdapter binds.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.StartCardBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StarCardChildAdapter extends CommonAdapter<StartCardBean.DataBean.CardsBean> {
    private Context mContext;
    private List<StartCardBean.DataBean.CardsBean> mList = new ArrayList<>();
    /**
     * Index of the outer group: 0 selects the large card size and any other value selects the
     * smaller one.
     */
    private int groupPositon;

    public StarCardChildAdapter(Context context, int layoutId, List<StartCardBean.DataBean.CardsBean> datas
                                , int groupPositon) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.groupPositon=groupPositon;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<StartCardBean.DataBean.CardsBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final StartCardBean.DataBean.CardsBean dataBean, final int position) {
        // Only the first row shows the leading view_start, so a recycled row that was first loses
        // it when it is bound at another position.
        holder.setVisible(R.id.view_start,position==0);
        RoundedImageView riv_pic = holder.getView(R.id.riv_pic);
        if (groupPositon ==0){
            ViewGroup.LayoutParams layoutParams = riv_pic.getLayoutParams();
            // A large card spans the screen width minus the pixel value ScreenUtils gives for 60
            // dp, with a fixed 200 dp height.
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 60);
            layoutParams.height = ScreenUtils.dip2px(mContext, 200);
            GlideUtils.loadImageView(mContext, dataBean.getImage(), riv_pic);
        }else {
            ViewGroup.LayoutParams layoutParams = riv_pic.getLayoutParams();
            // A smaller card fills about 59 percent of the screen width; on a 1080-pixel screen,
            // 1080 / 1.7 is 635.29, which the cast truncates to 635.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) / 1.7f);
            layoutParams.height = ScreenUtils.dip2px(mContext, 120);
            GlideUtils.loadImageView(mContext, dataBean.getImage(), riv_pic);
        }
    }
}
