/*
 * Shows recommended products as a cover image, a name and a price prefixed with "¥". A stored
 * preference picks which of two price fields is shown. The sales text view is hidden on every row.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MallTuiJianBean;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallTuiJianAdapter extends CommonAdapter<MallTuiJianBean.DataBean.ProRecomBean> {
    private List<MallTuiJianBean.DataBean.ProRecomBean> mList = new ArrayList<>();
    private Context mContext;

    public MallTuiJianAdapter(Context context, int layoutId, List<MallTuiJianBean.DataBean.ProRecomBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallTuiJianBean.DataBean.ProRecomBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, final MallTuiJianBean.DataBean.ProRecomBean dataBean, final int position) {
        GlideUtils.loadImageView(mContext, dataBean.getCoverImage(), (ImageView) holder.getView(R.id.riv_pic));
        holder.setText(R.id.tv_title, dataBean.getProductName());
        // A stored value of 0 shows productPrice. Any other value, including the default of -1
        // when the key is missing, shows shopPrice. The preference is read on every bind, so a
        // change appears on the next rebind.
        if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0) {
            holder.setText(R.id.tv_price, "¥" + DecimalUtil.decimalFloatDouble(dataBean.getProductPrice()));
        } else {
            holder.setText(R.id.tv_price, "¥" + DecimalUtil.decimalFloatDouble(dataBean.getShopPrice()));
        }

        // tv_xiaoliang is hidden for every row.
        holder.setVisible(R.id.tv_xiaoliang, false);
    }
}
