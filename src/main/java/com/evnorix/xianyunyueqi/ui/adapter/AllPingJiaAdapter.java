/*
 * Renders review rows showing the avatar, name, time, text and a picture grid. convert parses the
 * record's images JSON into PingJiaImageBean items through GsonUtil. It then picks one of three
 * NineGridViews by picture count and hides the other two, so a recycled row never keeps a grid
 * from an earlier item. initNineGridView turns the URL list into ImageInfo entries and gives the
 * grid a fresh NineGridViewClickAdapter with the chosen column count.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.AllPingJiaListBean;
import com.evnorix.xianyunyueqi.bean.PingJiaImageBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.GsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllPingJiaAdapter extends CommonAdapter<AllPingJiaListBean.DataBean.RecordsBean> {
    private List<AllPingJiaListBean.DataBean.RecordsBean> mList = new ArrayList<>();
    /**
     * Rebuilt on every convert call and only read within that call.
     */
    private List<PingJiaImageBean> picList = new ArrayList<>();
    private Context mContext;

    public AllPingJiaAdapter(Context context, int layoutId, List<AllPingJiaListBean.DataBean.RecordsBean> mList) {
        super(context, layoutId, mList);
        mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData(List<AllPingJiaListBean.DataBean.RecordsBean> data) {
        this.mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, AllPingJiaListBean.DataBean.RecordsBean dataBean, int position) {
        GlideUtils.loadImageView(mContext, dataBean.getAvatar(), (ImageView) holder.getView(R.id.civ_head));
        holder.setText(R.id.tv_name, dataBean.getNickName());
        holder.setText(R.id.tv_time, dataBean.getCtime());
        holder.setText(R.id.tv_content, dataBean.getContent());
        picList = new ArrayList<PingJiaImageBean>();
        picList.addAll(GsonUtil.stringToList(dataBean.getImages(), PingJiaImageBean.class));
        // Count 0 hides every grid. A count of 1 uses nineGrid1 with one column, 2 uses nineGrid2
        // with two columns, and 3 or more use nineGrid3 with three columns, e.g. five pictures all
        // go into the three-column grid.
        switch (picList.size()) {
            case 0:
                holder.setVisible(R.id.nineGrid1, false);
                holder.setVisible(R.id.nineGrid2, false);
                holder.setVisible(R.id.nineGrid3, false);
                break;
            case 1:
                holder.setVisible(R.id.nineGrid1, true);
                NineGridView nineGridView1 = holder.getView(R.id.nineGrid1);
                List<String> mList1 = new ArrayList<>();
                // Collects only fileUrl from each parsed item; the same loop repeats in the other
                // two branches.
                for (int i = 0; i < picList.size(); i++) {
                    mList1.add(picList.get(i).fileUrl);
                }
                initNineGridView(nineGridView1, mList1, 1);
                holder.setVisible(R.id.nineGrid2, false);
                holder.setVisible(R.id.nineGrid3, false);
                break;
            case 2:
                holder.setVisible(R.id.nineGrid1, false);
                holder.setVisible(R.id.nineGrid2, true);
                NineGridView nineGridView2 = holder.getView(R.id.nineGrid2);
                List<String> mList2 = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    mList2.add(picList.get(i).fileUrl);
                }
                initNineGridView(nineGridView2, mList2, 2);
                holder.setVisible(R.id.nineGrid3, false);
                break;
            default:
                //三张及以上
                holder.setVisible(R.id.nineGrid1, false);
                holder.setVisible(R.id.nineGrid2, false);
                holder.setVisible(R.id.nineGrid3, true);
                NineGridView nineGridView3 = holder.getView(R.id.nineGrid3);
                List<String> mList3 = new ArrayList<>();
                for (int i = 0; i < picList.size(); i++) {
                    mList3.add(picList.get(i).fileUrl);
                }
                initNineGridView(nineGridView3, mList3, 3);
                break;
        }
    }

    /**
     * count becomes the grid's column count; a null imagesList yields an empty adapter rather than
     * an exception.
     */
    private void initNineGridView(NineGridView nineGridLayout, List<String> imagesList, int count) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (imagesList != null) {
            for (String imageString : imagesList) {
                ImageInfo info = new ImageInfo();
                // The same URL is set as thumbnail and big image, so both views load one address.
                info.setThumbnailUrl(imageString);
                info.setBigImageUrl(imageString);
                imageInfo.add(info);
            }
        }
        nineGridLayout.setColumnCount(count);//多列的设置
        // A new adapter per bind replaces whatever the recycled grid held before.
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfo);
        nineGridLayout.setAdapter(adapter);
    }
}
