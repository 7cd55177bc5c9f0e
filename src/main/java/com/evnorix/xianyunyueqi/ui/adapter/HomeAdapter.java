/*
 * Renders the home page as a list of sections, each with a title, a "more" link and a nested
 * vertical list of entries drawn by the inner InfoAdapter. convert builds a fresh InfoAdapter on
 * every bind from a copy of the section's entries. The entry click handler routes by each entry's
 * flag to a category screen, a product page, a web page, a fixed page or a title-content-time
 * page. The shared intent and bundle fields are replaced on every click, so they only carry the
 * data of the latest navigation.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.HomeBean;
import com.evnorix.xianyunyueqi.ui.activity.home.NewsListActivity;
import com.evnorix.xianyunyueqi.ui.activity.home.TypeActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.BrowserActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.ContentTitleTimeActivity;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.ZhuixingzhanActivity;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends CommonAdapter<HomeBean.DataBean.HomesBean> {
    /**
     * Filled from the constructor's list or replaced by setData. The entry click handler looks
     * sections up here by outer position, so it must hold the same sections in the same order as
     * the list the base adapter draws, or a tap would open another section's entry.
     */
    private List<HomeBean.DataBean.HomesBean> mList = new ArrayList<>();
    private Context mContext;
    private Intent intent;
    private Bundle bundle;

    public HomeAdapter(Context context, int layoutId, List<HomeBean.DataBean.HomesBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<HomeBean.DataBean.HomesBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, HomeBean.DataBean.HomesBean dataBean, int position) {
        holder.setText(R.id.tv_home_title, dataBean.getName());
        // Entries are copied into a new list so the inner adapter does not share the section's own
        // list; getHdList must not return null, since addAll would throw.
        List<HomeBean.DataBean.HomesBean.HdListBean> mBeans = new ArrayList<>();
        mBeans.addAll(dataBean.getHdList());
        // An empty section clears the inner list a recycled row may still hold.
        if (mBeans.size() > 0) {
            RecyclerView rv_info = (RecyclerView) holder.getView(R.id.rv_info);
            // A new layout manager and adapter are attached on every bind, replacing whatever a
            // recycled row held.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_info.setLayoutManager(layoutManager);
            InfoAdapter adapter = new InfoAdapter(mContext, R.layout.item_home_info, mBeans, dataBean.getFlag());
            rv_info.setAdapter(adapter);
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int p) {
                    // p is the entry's index within this section and position is the section's
                    // index in the outer list; flags other than "1" to "5" do nothing.
                    switch (mList.get(position).getHdList().get(p).getFlag()) {
                        case "1":
                            // Flag 1 opens a category screen: BUY_TYPE is fixed to "1", TITLE is
                            // the section name and ID is the entry's flag value.
                            intent = new Intent(mContext, TypeActivity.class);
                            bundle = new Bundle();
                            bundle.putString("BUY_TYPE", "1");
                            bundle.putString("TITLE", dataBean.getName());
                            bundle.putString("ID", mList.get(position).getHdList().get(p).getFlagValue());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                        case "2":
                            intent = new Intent(mContext, MallInfoActivity.class);
                            bundle = new Bundle();
                            bundle.putString("BUY_TYPE", "1");
                            bundle.putString("ID", mList.get(position).getHdList().get(p).getFlagValue());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                        case "3":
                            // Flag 3 treats the flag value as a URL and shows it in the in-app
                            // browser under the fixed 详情 title.
                            intent = new Intent(mContext, BrowserActivity.class);
                            bundle = new Bundle();
                            bundle.putString("title", "详情");
                            bundle.putString("url", mList.get(position).getHdList().get(p).getFlagValue());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                        case "4":
                            mContext.startActivity(new Intent(mContext, ZhuixingzhanActivity.class));
                            break;
                        case "5":
                            // Flag 5 passes the entry's title, content and time straight to the
                            // page, with the section name as the top title, so that page needs no
                            // further lookup.
                            intent = new Intent(mContext, ContentTitleTimeActivity.class);
                            bundle = new Bundle();
                            bundle.putString("topTitle", dataBean.getName());
                            bundle.putString("title", mList.get(position).getHdList().get(p).getTitle());
                            bundle.putString("content", mList.get(position).getHdList().get(p).getContent());
                            bundle.putString("time", mList.get(position).getHdList().get(p).getCtime());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            break;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });
        } else {
            ((RecyclerView) holder.getView(R.id.rv_info)).setAdapter(null);
        }
        // Set again on each bind so a recycled row's "more" link opens the list for the section
        // now shown, using its home id and name.
        holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mContext, NewsListActivity.class);
                bundle = new Bundle();
                bundle.putString("ID", dataBean.getHomeId());
                bundle.putString("TITLE", dataBean.getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Draws a section's entries in one of two card styles chosen by the section flag: "0" shows a
     * picture-only card, and any other value shows a picture with title and time. flag must be
     * non-null, because convert calls equals on it.
     */
    class InfoAdapter extends CommonAdapter<HomeBean.DataBean.HomesBean.HdListBean> {
        private Context mContext;
        private List<HomeBean.DataBean.HomesBean.HdListBean> mInfoList;
        private String flag;

        public InfoAdapter(Context context, int layoutId, List<HomeBean.DataBean.HomesBean.HdListBean> datas, String flag) {
            super(context, layoutId, datas);
            mContext = context;
            mInfoList = datas;
            this.flag = flag;
        }

        /**
         * Only replaces the fields and sends no notify; convert draws the item the base adapter
         * passes in and reads flag on the next bind.
         */
        public void setData(List<HomeBean.DataBean.HomesBean.HdListBean> mList, String flag) {
            this.mInfoList = mList;
            this.flag = flag;
        }

        @Override
        protected void convert(ViewHolder holder, HomeBean.DataBean.HomesBean.HdListBean dataBean, int position) {
            // Each branch sets both card visibilities so a recycled row never shows both styles at
            // once.
            if (flag.equals("0")) {
                holder.setVisible(R.id.cv_pic, true);
                holder.setVisible(R.id.cv_info, false);
                GlideUtils.loadImageView(mContext, dataBean.getImage(), (ImageView) holder.getView(R.id.riv_pic));
            } else {
                holder.setVisible(R.id.cv_pic, false);
                holder.setVisible(R.id.cv_info, true);
                GlideUtils.loadImageView(mContext, dataBean.getImage(), (ImageView) holder.getView(R.id.riv_info_pic));
                holder.setText(R.id.tv_title, dataBean.getTitle());
                holder.setText(R.id.tv_time, dataBean.getCtime());
            }
        }
    }
}
