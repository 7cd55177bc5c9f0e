/*
 * Shows product reviews: the reviewer's avatar, name, time and text, plus up to three image grids.
 * convert parses the review's images string into PingJiaImageBean items. The image count decides
 * which grid is shown and how many columns it has, and initNineGridView fills the chosen grid with
 * one entry per image URL. picList is shared across binds and holds only the row being bound.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MallInfoBean;
import com.evnorix.xianyunyueqi.bean.PingJiaImageBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.GsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallPingJiaAdapter extends CommonAdapter<MallInfoBean.DataBean.ProComBean> {

    private Context mContext;
    private List<MallInfoBean.DataBean.ProComBean> mList = new ArrayList<>();
    /**
     * Reassigned on every convert call, so between binds it holds the images of the row bound
     * last.
     */
    private List<PingJiaImageBean> picList = new ArrayList<>();

    public MallPingJiaAdapter(Context context, int layoutId, List<MallInfoBean.DataBean.ProComBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallInfoBean.DataBean.ProComBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MallInfoBean.DataBean.ProComBean dataBean, final int position) {
        GlideUtils.loadImageView(mContext, dataBean.getAvatar(), (ImageView) holder.getView(R.id.civ_head));
        holder.setText(R.id.tv_name, dataBean.getNickName());
        holder.setText(R.id.tv_time, dataBean.getCtime());
        holder.setText(R.id.tv_content, dataBean.getContent());

        // A new list per bind keeps the images of the previous row out of this one.
        picList = new ArrayList<>();
        picList.addAll(GsonUtil.stringToList(dataBean.getImages(), PingJiaImageBean.class));
        // The image count picks the grid: 0 hides all three, 1 uses nineGrid1 with one column, 2
        // uses nineGrid2 with two, and any larger count uses nineGrid3 with three. For example,
        // five images take the default branch and fill a three-column grid.
        switch (picList.size()) {
            case 0:
                // Each branch sets the visibility of all three grids, so a recycled row never
                // keeps a grid that was shown for its earlier review.
                holder.setVisible(R.id.nineGrid1, false);
                holder.setVisible(R.id.nineGrid2, false);
                holder.setVisible(R.id.nineGrid3, false);
                break;
            case 1:

                holder.setVisible(R.id.nineGrid1, true);
                NineGridView nineGridView1 = holder.getView(R.id.nineGrid1);
                List<String> imageList1 = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    imageList1.add(picList.get(i).fileUrl);
                }
                initNineGridView(nineGridView1, imageList1, 1);
                holder.setVisible(R.id.nineGrid2, false);
                holder.setVisible(R.id.nineGrid3, false);
                break;
            case 2:
                holder.setVisible(R.id.nineGrid1, false);
                holder.setVisible(R.id.nineGrid2, true);

                NineGridView nineGridView2 = holder.getView(R.id.nineGrid2);
                List<String> imageList2 = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    imageList2.add(picList.get(i).fileUrl);
                }

                initNineGridView(nineGridView2, imageList2, 2);
                holder.setVisible(R.id.nineGrid3, false);
                break;
            default:
                holder.setVisible(R.id.nineGrid1, false);
                holder.setVisible(R.id.nineGrid2, false);
                holder.setVisible(R.id.nineGrid3, true);

                NineGridView nineGridView3 = holder.getView(R.id.nineGrid3);
                List<String> imageList3 = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    imageList3.add(picList.get(i).fileUrl);
                }

                initNineGridView(nineGridView3, imageList3, 3);
                break;
        }
    }

    /**
     * Wraps each URL in an ImageInfo, using the same URL as both the thumbnail and the large
     * image. A null list gives an adapter with no images, and spanCount becomes the grid's column
     * count.
     */
    private void initNineGridView(NineGridView nineGridLayout, List<String> imagesList, int spanCount) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (imagesList != null) {
            for (String imageString : imagesList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageString);
                info.setBigImageUrl(imageString);
                imageInfo.add(info);
            }
        }
        nineGridLayout.setColumnCount(spanCount);
        nineGridLayout.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }
}
