/*
 * Binds shopping-cart rows: image, product name, quantity, a checkbox image driven by isCheck, and
 * a price whose source depends on a stored switch. The SWITCH_STATUES preference is read again on
 * every bind, so a change takes effect at the next refresh. Taps on the row, the minus icon and
 * the plus icon go with the row position to one optional listener. The adapter never edits
 * quantities or check state itself, so the listener must update the beans and refresh.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.GouWuCheListBean;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopGouWuCheAdapter extends CommonAdapter<GouWuCheListBean.DataBean> {
    /**
     * Copy of the constructor list used only to decide which row is last; setData swaps it but
     * does not pass the list to the superclass.
     */
    private List<GouWuCheListBean.DataBean> mList = new ArrayList<>();

    private Context mContext;
    private OnViewClickListener onViewClickListener;

    /**
     * Row tap, decrement and increment callbacks; each gets the position bound in the latest
     * convert call.
     */
    public interface OnViewClickListener {
        void onItemClick(int position);

        void onItemJian(int position);

        void onItemAdd(int position);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public ShopGouWuCheAdapter(Context context, int layoutId, List<GouWuCheListBean.DataBean> data) {
        super(context, layoutId, data);
        mContext = context;

        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<GouWuCheListBean.DataBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final GouWuCheListBean.DataBean dataBean, final int position) {

        GlideUtils.loadImageView(mContext, dataBean.getImage(), (ImageView) holder.getView(R.id.riv_pic));
        holder.setText(R.id.tv_title, dataBean.getProductName());
        // A stored 0 shows productPrice; any other value, including the -1 default when nothing is
        // stored, shows shopPrice.
        if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0) {
            holder.setText(R.id.tv_price, "¥" + DecimalUtil.decimalFloatDouble(dataBean.getProductPrice()));
        } else {
            holder.setText(R.id.tv_price, "¥" + DecimalUtil.decimalFloatDouble(dataBean.getShopPrice()));
        }
        holder.setText(R.id.tv_mall_num, String.valueOf(dataBean.getBuyNum()));

        // The adapter only reflects isCheck; toggling has to happen through the listener.
        if (dataBean.isCheck()) {
            holder.setImageResource(R.id.iv_check, R.mipmap.cb_checked);
        } else {
            holder.setImageResource(R.id.iv_check, R.mipmap.cb_checkno);
        }

        // The divider is hidden under the final row only; with two items, row 1 has none.
        holder.setVisible(R.id.view_line,position != mList.size()-1);

        holder.setOnClickListener(R.id.ll_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the list bind before a listener is attached.
                if (onViewClickListener != null)
                    onViewClickListener.onItemClick(position);
            }
        });
        holder.setOnClickListener(R.id.iv_jian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null)
                    onViewClickListener.onItemJian(position);
            }
        });
        holder.setOnClickListener(R.id.iv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null)
                    onViewClickListener.onItemAdd(position);
            }
        });

    }


}
