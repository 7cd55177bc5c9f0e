/*
 * Binds a list of product videos. Each row shows the product name, a price, a thumbnail that Glide
 * loads from the video address, and a prepare overlay whose start button is turned transparent.
 * Each holder records its bound position in mPosition, and its onClick turns taps on the player
 * container or on the whole row into position callbacks. Taps on the mall area go out through
 * OnViewClickListener.onMallClick. Click listeners are attached in the holder constructor only if
 * already set, so setOnItemClickListener and setOnItemChildClickListener must be called before the
 * adapter creates holders.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.component.PrepareView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.ShopVideoListBean;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopVideoAdapter extends RecyclerView.Adapter<ShopVideoAdapter.VideoHolder> {

    private Context mContext;
    /**
     * Copy of the constructor data that getItemCount and onBindViewHolder read. setData swaps the
     * reference without notifying the RecyclerView, so callers must trigger the refresh
     * themselves.
     */
    private List<ShopVideoListBean.DataBean.RecordsBean> mList = new ArrayList<>();

    public ShopVideoAdapter(Context context, List<ShopVideoListBean.DataBean.RecordsBean> data) {
        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    private OnViewClickListener onViewClickListener;

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<ShopVideoListBean.DataBean.RecordsBean> data) {
        mList = data;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_shop_video, viewGroup, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {
        ShopVideoListBean.DataBean.RecordsBean videoBean = mList.get(position);
        holder.tvTitle.setText(videoBean.getProductName());
        // Stored SWITCH_STATUES 0 shows productPrice. Any other value, including the default -1
        // when nothing is stored, shows shopPrice. Either price goes through
        // DecimalUtil.decimalFloatDouble behind a yuan sign.
        if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0) {
            holder.tvPrice.setText("¥" + DecimalUtil.decimalFloatDouble(videoBean.getProductPrice()));
        } else {
            holder.tvPrice.setText("¥" + DecimalUtil.decimalFloatDouble(videoBean.getShopPrice()));
        }
        holder.llMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    // Reports the position captured when this row was bound.
                    onViewClickListener.onMallClick(position);
                }
            }
        });
        // The thumbnail comes from the video address itself, with a dark grey placeholder until it
        // loads.
        Glide.with(holder.mThumb.getContext())
                .load(videoBean.getVideo())
                .placeholder(android.R.color.darker_gray)
                .into(holder.mThumb);
        holder.startPlay.setImageResource(R.color.transparent);
        holder.startPlay.setBackgroundResource(R.color.transparent);

        // onClick reports this value, so it must be refreshed on every bind of a recycled holder.
        holder.mPosition = position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout mPlayerContainer;
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public ImageView startPlay;
        public TextView tvTitle;
        public TextView tvPrice;
        public LinearLayout llMall;
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            llMall = itemView.findViewById(R.id.ll_mall);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            mThumb = mPrepareView.findViewById(R.id.thumb);
            startPlay = mPrepareView.findViewById(R.id.start_play);
            // The listener fields are checked only here, at construction. A listener set after a
            // holder exists never gets wired to that holder.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
            }
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            // Lets code that holds only the item view get back its VideoHolder.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the player container goes to the child listener; a tap on any other view
            // with this listener goes to the row listener.
            if (v.getId() == R.id.player_container) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(mPosition);
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
            }

        }
    }
    //------------↓↓↓↓↓↓自定义点击事件↓↓↓↓↓↓--------------

    //定义两个接口：一个监听整个item的单击事件，另一个监听item中的某个控件的单击事件
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(int position);
    }

    //定义两个成员变量
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemClickListener mOnItemClickListener;

    //定义相应的set方法，传入监听者
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnViewClickListener {
        void onMallClick(int position);
    }
}
