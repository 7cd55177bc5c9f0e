/*
 * Shows community posts in cards that are half the screen wide. Each card has the subtitle, the
 * author's name and avatar, a like count, a video marker and a cover image. The cover's height is
 * scaled from the post's stored image height and width. The constructor's type decides whether the
 * like icon reflects the post's praise state, and like taps go to the optional listener with the
 * row position.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MyCommunityBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyCommunityAdapter extends CommonAdapter<MyCommunityBean.DataBean.RecordsBean> {

    private Context mContext;
    private List<MyCommunityBean.DataBean.RecordsBean> mList = new ArrayList<>();
    public OnViewVlickListener onViewVlickListener;
    /**
     * Set once in the constructor. Only 0 makes convert choose the like icon from the post's
     * praise flag.
     */
    private int type = 0;
    private static final String  TAG = "MyCommunityAdapter";

    public MyCommunityAdapter(Context context, int layoutId, List<MyCommunityBean.DataBean.RecordsBean> datas, int type) {
        super(context, layoutId, datas);
        mContext = context;
        this.type = type;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MyCommunityBean.DataBean.RecordsBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MyCommunityBean.DataBean.RecordsBean dataBean, final int position) {
        // Only the last row shows view_bottom, and this relies on mList matching the displayed
        // list.
        holder.setVisible(R.id.view_bottom, position == mList.size() - 1);
        holder.setText(R.id.tv_name, dataBean.getSubTitle());
        holder.setText(R.id.tv_nick_name, dataBean.getNickName());
        holder.setText(R.id.tv_zan_count, "" + dataBean.getCollectNum());

        GlideUtils.loadImageViewUser(mContext, dataBean.getAvatar(), (ImageView) holder.getView(R.id.iv_head));
        // The video marker shows only when showType is 0.
        holder.setVisible(R.id.iv_video, dataBean.getShowType() == 0);


        // The card width is the screen width minus 20dp, halved. For example, a 1080px screen
        // where 20dp is 60px gives 510px.
        float width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 20)) / 2f;
        // The image keeps its aspect ratio at that width. A stored height of 800 and width of 600
        // give 800 / 600 × 510 = 680px.
        float height = Float.parseFloat(dataBean.getImgHeight()) / Float.parseFloat(dataBean.getImgWeight()) * width;
        ImageView imageView = holder.getView(R.id.iv_iamge);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A non-numeric size string makes parseFloat throw NumberFormatException. A height of 0 or
        // less falls back to a fixed 180dp.
        if (Float.parseFloat(dataBean.getImgHeight())>0) {
            layoutParams.height = (int) height;
        } else {
            layoutParams.height = ScreenUtils.dip2px(mContext, 180);
        }

        Log.e(TAG, "url:" + dataBean.getImgWeight() + "---" + dataBean.getImgHeight());
        Log.e(TAG, "image:" + width + "---" + layoutParams.height);
        imageView.setLayoutParams(layoutParams);

        GlideUtils.loadImageView(mContext, dataBean.getCoverImage(), imageView);

        // For other types the icon is not set here, so it stays as the layout or a recycled row
        // left it. For type 0, the praise value "1" shows the liked icon and any other value shows
        // the unliked one.
        if (type == 0) {
            if (dataBean.getIsPraise().equals("1")) {
                holder.setImageResource(R.id.iv_zan, R.mipmap.shequ_zan);
            } else {
                holder.setImageResource(R.id.iv_zan, R.mipmap.shequ_zan_no);
            }
        }

        // The like tap is re-registered each bind with this row's position and is ignored while no
        // listener is set.
        holder.setOnClickListener(R.id.iv_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewVlickListener != null) {
                    onViewVlickListener.zanClick(position);
                }
            }
        });
    }


    public void setOnViewVlickListener(OnViewVlickListener onViewVlickListener) {
        this.onViewVlickListener = onViewVlickListener;
    }

    public interface OnViewVlickListener {
        void zanClick(int position);
    }
}
