/*
 * Binds product cards for a shop page: cover image, name, a sales-count line and a price chosen by
 * the SWITCH_STATUES preference. The preference is read again for each row, and its value is
 * logged through LogUtils on every bind before it is compared.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.ShopBaoBeiListBean;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopHomeBaoBeiAdapter extends CommonAdapter<ShopBaoBeiListBean.DataBean.RecordsBean> {
    private List<ShopBaoBeiListBean.DataBean.RecordsBean> mList = new ArrayList<>();

    private Context mContext;

    public ShopHomeBaoBeiAdapter(Context context, int layoutId, List<ShopBaoBeiListBean.DataBean.RecordsBean> data) {
        super(context, layoutId, data);
        mContext = context;

        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<ShopBaoBeiListBean.DataBean.RecordsBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final ShopBaoBeiListBean.DataBean.RecordsBean dataBean, final int position) {

        GlideUtils.loadImageView(mContext, dataBean.getCoverImage(), (ImageView) holder.getView(R.id.riv_pic));

        holder.setText(R.id.tv_title, dataBean.getProductName());
        // Logs the raw preference, which is -1 when unset, each time a row binds.
        LogUtils.e("经销商：" + PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1));
        // Only 0 shows productPrice; every other value, the -1 default included, shows shopPrice.
        if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0) {
            holder.setText(R.id.tv_price, "¥" + DecimalUtil.decimalFloatDouble(dataBean.getProductPrice()));
        } else {
            holder.setText(R.id.tv_price, "¥" + DecimalUtil.decimalFloatDouble(dataBean.getShopPrice()));
        }
        // saleCount is appended to a fixed label as returned, with no formatting.
        holder.setText(R.id.tv_xiaoliang, "销量" + dataBean.getSaleCount());

    }


}
