/*
 * Shows uploaded shop images, each loaded from its bean's file URL, followed by an add tile while
 * fewer than maxCount are held. Row count and view type work together: a size below maxCount adds
 * one trailing add row, which is the only row whose position equals the size. Taps on an image, on
 * its delete icon and on the add tile are each forwarded to the listener. A delete first removes
 * the bean from the caller's list.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.ShopImageBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;

import java.util.List;

public class ImageShopRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int ITEM_FOOTER = 0;
    private final int ITEM_CONTENT = 1;
    private static final String TAG = "Adapter";
    private LayoutInflater mLayoutInflater;
    private Activity context;
    /**
     * Stored by reference, so removals here also change the caller's list of beans.
     */
    private List<ShopImageBean> pathList;
    private OnViewClickListener onViewClickListener;
    int maxCount = 9;

    public ImageShopRclAdapter(Activity context, List<ShopImageBean> pathList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.pathList = pathList;
    }


    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated against the parent without attaching, so their root layout
        // params apply and RecyclerView adds the view itself.
        return viewType == ITEM_FOOTER ?
                new FootViewHolder(mLayoutInflater.inflate(R.layout.item_photo_shop_add, parent, false)) :
                new ViewHolder(mLayoutInflater.inflate(R.layout.item_photo_shop_list, parent, false));

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            GlideUtils.loadImageView(context, pathList.get(position).getFileUrl(), ((ViewHolder) holder).iv_photo);
            ((ViewHolder) holder).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The removed index is the one captured at bind time; notifyDataSetChanged
                    // then rebinds every row so later taps use current indices.
                    pathList.remove(position);
                    notifyDataSetChanged();
                    // The listener gets the tapped delete view rather than the index, and it must
                    // already be set because there is no null check.
                    onViewClickListener.onDeleteViewClick(view);
                }
            });
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Whole-row taps report the image's index to the listener, again without a
                    // null check.
                    onViewClickListener.onItemViewClick(position);
                }
            });

        } else if (holder instanceof FootViewHolder) {
            // The add tile is wired only when a listener exists at bind time; setting one later
            // needs a rebind to take effect.
            if (onViewClickListener != null) {
                ((FootViewHolder) holder).rlAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClickListener.onAddViewClick(v);
                    }
                });
            }
        }
    }

    /**
     * @param position
     * @return 根据position的位置选择是content还是footview 当位置==所有的item数量就是footview
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Example after setMaxCount(3): 2 beans give 3 rows with the add tile at position 2; 3
        // beans give 3 rows, all images, because the count stops adding the extra row.
        if (pathList.size() <= maxCount) {
            if (pathList.size() == 0 || position == pathList.size()) {
                viewType = ITEM_FOOTER;
            } else {
                viewType = ITEM_CONTENT;
            }
        } else {
            viewType = ITEM_CONTENT;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Adds the add-tile row only while the bean count is below maxCount.
        return pathList.size() < maxCount ? pathList.size() + 1 : pathList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo, iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);

        }

    }

    public interface OnViewClickListener {
        void onAddViewClick(View v);

        void onDeleteViewClick(View v);

        void onItemViewClick(int pos);
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlAdd;
        ImageView mImageAdd;
        public FootViewHolder(View itemView) {
            //进行控件绑定
            super(itemView);
            rlAdd = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            mImageAdd=(ImageView)itemView.findViewById(R.id.imageview_add);

        }
    }
}
