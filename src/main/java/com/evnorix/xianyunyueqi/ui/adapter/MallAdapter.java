/*
 * Binds one product row: cover image, name, a yen-prefixed price and the sales count. Which price
 * is shown depends on an integer preference read on every bind, so a change shows as rows are
 * redrawn.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MallListBean;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallAdapter extends CommonAdapter<MallListBean.DataBean.RecordsBean> {
    private List<MallListBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private Context mContext;

    public MallAdapter(Context context, int layoutId, List<MallListBean.DataBean.RecordsBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MallListBean.DataBean.RecordsBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, MallListBean.DataBean.RecordsBean dataBean, int position) {
        GlideUtils.loadImageView(mContext, dataBean.getCoverImage(), (ImageView) holder.getView(R.id.riv_pic));
        holder.setText(R.id.tv_title, dataBean.getProductName());
        // The switch value 0 selects the product price; any other value, including the default -1
        // when the preference was never stored, selects the shop price.
        if(PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1)==0){
            holder.setText(R.id.tv_price,"¥"+DecimalUtil.decimalFloatDouble(dataBean.getProductPrice()));
        }else {
            holder.setText(R.id.tv_price,"¥"+DecimalUtil.decimalFloatDouble(dataBean.getShopPrice()));
        }
        // The sale count is appended directly after 销量 (sales), with no separator.
        holder.setText(R.id.tv_xiaoliang,"销量"+dataBean.getSaleCount());
    }
}
