/*
 * Shows picked image paths followed by an add tile, up to maxCount images. getItemCount and
 * getItemViewType together put the add tile after the last image while fewer than maxCount are
 * held, and drop it once the limit is reached. A delete tap removes the path from the caller's
 * list and then notifies the listener; an add tap is forwarded to the listener.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.utils.GlideUtils;

import java.util.List;

public class ImageRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int ITEM_FOOTER = 0;
    private final int ITEM_CONTENT = 1;
    private static final String TAG = "Adapter";
    private LayoutInflater mLayoutInflater;
    private Activity context;
    /**
     * Stored by reference, so deletions here change the caller's list, and the caller's own
     * changes show after a notify.
     */
    private List<String> pathList;
    private OnViewClickListener onViewClickListener;
    /**
     * Upper bound on images; defaults to 9 and can be changed through setMaxCount.
     */
    int maxCount = 9;

    public ImageRclAdapter(Activity context, List<String> pathList) {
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
        return viewType == ITEM_FOOTER ?
                new FootViewHolder(mLayoutInflater.inflate(R.layout.item_photo_add, null)) :
                new ViewHolder(mLayoutInflater.inflate(R.layout.item_photo_list, null));

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            // position is fixed when the row is bound; notifyDataSetChanged after each removal
            // rebinds every row, so the captured indices match the list again.
            GlideUtils.loadImageView(context, pathList.get(position), ((ViewHolder) holder).iv_photo);
            ((ViewHolder) holder).iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pathList.remove(position);
                    notifyDataSetChanged();
                    // The listener is called without a null check, so setOnViewClickListener must
                    // come before any delete tap; it receives the index that was removed.
                    onViewClickListener.onDeleteViewClick(position);
                }
            });

        } else if (holder instanceof FootViewHolder) {
            // The add tile is wired only if a listener is set at bind time; a listener set later
            // takes effect on the next rebind.
            if (onViewClickListener != null) {
                ((FootViewHolder) holder).rlAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClickListener.onAddViewClick(v);
                    }
                });
            }
            ((FootViewHolder) holder).tv_count.setText(pathList.size() + "/9");
        }
    }

    /**
     * @param position
     * @return 根据position的位置选择是content还是footview 当位置==所有的item数量就是footview
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Example with maxCount 9: 3 paths give 4 rows, where 0 to 2 are images and 3 is the add
        // tile. With 9 paths there are 9 rows and position never equals the size, so all are
        // images. With no paths the only row is the add tile.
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
        // One extra row is added for the add tile only while fewer than maxCount paths are held.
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
        public void onAddViewClick(View v);

        public void onDeleteViewClick(int position);
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlAdd;
        ImageView mImageAdd;
        TextView tv_count;
        public FootViewHolder(View itemView) {
            //进行控件绑定
            super(itemView);
            rlAdd = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            mImageAdd=(ImageView)itemView.findViewById(R.id.imageview_add);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
