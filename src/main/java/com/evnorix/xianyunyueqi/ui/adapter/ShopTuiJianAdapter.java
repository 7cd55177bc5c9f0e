/*
 * Binds rows of a shop recommendation list. Each row's type string picks one of five sections
 * inside the same item view: a single image, an auto-playing banner, a titled image card, a titled
 * image over a two-column grid of detail images, or an image with a "more" link. For each type,
 * convert shows the matching section and hides the others. Image taps go through jump, which opens
 * a screen chosen by the row's flag. Grid taps open screens directly, while banner taps and the
 * "more" link are handed out through OnViewClickListener.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.ShopTuiJianBean;
import com.evnorix.xianyunyueqi.ui.activity.home.TypeActivity;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyInformationActivity;
import com.evnorix.xianyunyueqi.ui.activity.order.CouponGetActivity;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over recommendation rows, built on CommonAdapter, which binds each row from the list
 * given to its constructor and calls convert with that row's holder, item and position.
 */
public class ShopTuiJianAdapter extends CommonAdapter<ShopTuiJianBean.DataBean.HiListBean> {

    /**
     * Copy of the constructor rows, read by position only in the type-4 grid click handler.
     * setData swaps this reference and leaves the list handed to the superclass untouched.
     */
    private List<ShopTuiJianBean.DataBean.HiListBean> mList = new ArrayList<>();
    /**
     * Detail list of the row most recently bound as type 2 or 4. Each bind assigns a new list, so
     * a grid adapter given an earlier list keeps its own when this field moves on.
     */
    private List<ShopTuiJianBean.DataBean.HiListBean.DetailListBean> infoList;
    private Context mContext;
    /**
     * Scratch intent and bundle shared by jump and the grid click handler. Each launch assigns new
     * ones before use, so nothing carries over from one tap to the next.
     */
    private Intent intent;
    private Bundle bundle;
    private OnViewClickListener onViewClickListener;

    public ShopTuiJianAdapter(Context context, int layoutId, List<ShopTuiJianBean.DataBean.HiListBean> data) {
        super(context, layoutId, data);
        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<ShopTuiJianBean.DataBean.HiListBean> data) {
        mList = data;
    }

    @Override
    protected void convert(ViewHolder holder, ShopTuiJianBean.DataBean.HiListBean dataBean, int position) {
        // Types are compared as the strings "1" to "5". Any other value matches no case and leaves
        // the holder's sections as its previous row set them. A null type makes the switch throw
        // NullPointerException.
        switch (dataBean.getType()) {
            case "1":
                holder.setVisible(R.id.riv_type_1, true);
                GlideUtils.loadImageView(mContext, dataBean.getImage(), (ImageView) holder.getView(R.id.riv_type_1));
                holder.setOnClickListener(R.id.riv_type_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump(dataBean.getFlag(), dataBean.getFlagValue());
                    }
                });
                // Hiding the other sections is what stops a recycled holder from still showing a
                // banner, card or grid left from a row of another type.
                holder.setVisible(R.id.banner, false);
                holder.setVisible(R.id.ll_type_3, false);
                holder.setVisible(R.id.ll_type_4, false);
                holder.setVisible(R.id.ll_type5, false);
                break;
            case "2":
                holder.setVisible(R.id.riv_type_1, false);
                holder.setVisible(R.id.banner, true);
                Banner banner = holder.getView(R.id.banner);
                infoList = new ArrayList<>();
                infoList.addAll(dataBean.getDetailList());
                List<String> bannerList = new ArrayList<>();
                // Image addresses are collected in detail order, so banner index i corresponds to
                // detail i.
                for (int i = 0; i < infoList.size(); i++) {
                    bannerList.add(infoList.get(i).getImage());
                }
                // Slides change every 3500 ms with auto play on, and one offscreen page is kept on
                // each side.
                banner.setImages(bannerList).setImageLoader(new GlideImageLoader()).setDelayTime(3500).setOffscreenPageLimit(1).isAutoPlay(true).start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int infoPosition) {
                        if (onViewClickListener != null) {
                            // Passes the outer row position captured at bind time together with
                            // the banner's own index, so a tap on the third image of row 2 reports
                            // row 2 and that image's index.
                            onViewClickListener.onBannerClick(position, infoPosition);
                        }
                    }
                });
                holder.setVisible(R.id.ll_type_3, false);
                holder.setVisible(R.id.ll_type_4, false);
                holder.setVisible(R.id.ll_type5, false);
                break;
            case "3":
                holder.setVisible(R.id.riv_type_1, false);
                holder.setVisible(R.id.banner, false);
                holder.setVisible(R.id.ll_type_3, true);
                holder.setText(R.id.tv_type3_title, dataBean.getTitle());
                holder.setText(R.id.tv_type3_time, dataBean.getSubTitle());
                GlideUtils.loadImageView(mContext, dataBean.getImage(), (ImageView) holder.getView(R.id.iv_type3));
                // Only the image is tappable here, not the text beside it.
                holder.setOnClickListener(R.id.iv_type3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump(dataBean.getFlag(), dataBean.getFlagValue());
                    }
                });
                holder.setVisible(R.id.ll_type_4, false);
                holder.setVisible(R.id.ll_type5, false);
                break;
            case "4":
                holder.setVisible(R.id.riv_type_1, false);
                holder.setVisible(R.id.banner, false);
                holder.setVisible(R.id.ll_type_3, false);
                holder.setVisible(R.id.ll_type_4, true);
                holder.setText(R.id.tv_type4_title, dataBean.getTitle());
                holder.setText(R.id.tv_type4_time, dataBean.getSubTitle());
                GlideUtils.loadImageView(mContext, dataBean.getImage(), (ImageView) holder.getView(R.id.iv_type4));
                holder.setOnClickListener(R.id.iv_type4, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump(dataBean.getFlag(), dataBean.getFlagValue());
                    }
                });
                // Grid of detail tiles, two per row. An empty detail list clears the grid a
                // recycled holder may still hold.
                infoList = new ArrayList<>();
                infoList.addAll(dataBean.getDetailList());
                if (infoList.size() > 0) {
                    RecyclerView recyclerView = holder.getView(R.id.rv_type4);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    InfoAdapter infoAdapter = new InfoAdapter(mContext, R.layout.item_shop_tuijian_mall, infoList);
                    recyclerView.setAdapter(infoAdapter);
                    infoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int infoPosition) {
                            // Looks the tapped detail up through mList by the row position
                            // captured at bind, not through infoList, which later binds overwrite.
                            // Detail flag "1" opens TypeActivity, "2" opens MallInfoActivity, and
                            // "3" or any other flag does nothing.
                            switch (mList.get(position).getDetailList().get(infoPosition).getFlag()) {
                                case "1":
                                    intent = new Intent(mContext, TypeActivity.class);
                                    bundle = new Bundle();
                                    // BUY_TYPE is always "0", and TITLE carries the outer row's
                                    // title rather than the tapped detail's.
                                    bundle.putString("BUY_TYPE", "0");
                                    bundle.putString("TITLE", dataBean.getTitle());
                                    bundle.putString("ID", mList.get(position).getDetailList().get(infoPosition).getFlagValue());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                    break;
                                case "2":
                                    intent = new Intent(mContext, MallInfoActivity.class);
                                    bundle = new Bundle();
                                    bundle.putString("ID", mList.get(position).getDetailList().get(infoPosition).getFlagValue());
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                    break;
                                case "3":
                                    break;
                            }
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // Returning false leaves long presses on grid cells unhandled.
                            return false;
                        }
                    });
                } else {
                    ((RecyclerView) holder.getView(R.id.rv_type4)).setAdapter(null);
                }
                holder.setVisible(R.id.ll_type5, false);
                break;
            case "5":
                holder.setVisible(R.id.riv_type_1, false);
                holder.setVisible(R.id.banner, false);
                holder.setVisible(R.id.ll_type_3, false);
                holder.setVisible(R.id.ll_type_4, false);
                holder.setVisible(R.id.ll_type5, true);
                GlideUtils.loadImageView(mContext, dataBean.getImage(), (ImageView) holder.getView(R.id.iv_type5));
                // For type 5 the whole section is the tap target for jump, while tv_more is wired
                // separately to the listener.
                holder.setOnClickListener(R.id.ll_type5, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump(dataBean.getFlag(), dataBean.getFlagValue());
                    }
                });
                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onViewClickListener != null) {
                            onViewClickListener.onMoreClick();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Opens a screen chosen by flag. "1" opens MyInformationActivity and "2" opens
     * CouponGetActivity, both with no extras. "3" opens MallInfoActivity with id under "ID". id is
     * used only for "3", any other flag does nothing, and a null flag throws from the switch.
     */
    private void jump(String flag, String id) {
        switch (flag) {
            case "1":
                mContext.startActivity(new Intent(mContext, MyInformationActivity.class));
                break;
            case "2":
                mContext.startActivity(new Intent(mContext, CouponGetActivity.class));
                break;
            case "3":
                intent = new Intent(mContext, MallInfoActivity.class);
                bundle = new Bundle();
                bundle.putString("ID", id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Grid cell adapter for type-4 rows. Each cell only loads its detail image into riv_pic;
     * clicks are wired by the outer convert through setOnItemClickListener.
     */
    class InfoAdapter extends CommonAdapter<ShopTuiJianBean.DataBean.HiListBean.DetailListBean> {

        private Context mContext;
        private List<ShopTuiJianBean.DataBean.HiListBean.DetailListBean> mInfoList;

        public InfoAdapter(Context context, int layoutId, List<ShopTuiJianBean.DataBean.HiListBean.DetailListBean> data) {
            super(context, layoutId, data);
            mContext = context;
            mInfoList = data;
        }

        public void setData(List<ShopTuiJianBean.DataBean.HiListBean.DetailListBean> data) {
            mInfoList = data;
        }

        @Override
        protected void convert(ViewHolder holder, ShopTuiJianBean.DataBean.HiListBean.DetailListBean dataBean, int position) {
            GlideUtils.loadImageView(mContext, dataBean.getImage(), (ImageView) holder.getView(R.id.riv_pic));
        }
    }

    /**
     * Callbacks for taps the adapter does not handle itself. onBannerClick receives the row
     * position and the banner index, and onMoreClick fires from the type-5 tv_more view.
     */
    public interface OnViewClickListener {
        void onBannerClick(int position, int infoPosition);

        void onMoreClick();
    }

}
