/*
 * Shows nearby shops with a name, an address and a distance. The distance string from each item is
 * turned into metres below 1000 and into kilometres rounded to one decimal from 1000 up.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MoreShopBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreShopAdapter extends CommonAdapter<MoreShopBean.DataBean> {

    private Context mContext;
    private List<MoreShopBean.DataBean> mList = new ArrayList<>();

    public MoreShopAdapter(Context context, int layoutId, List<MoreShopBean.DataBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<MoreShopBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, MoreShopBean.DataBean dataBean, final int position) {
        holder.setText(R.id.tv_shop_name, dataBean.getShopName());
        holder.setText(R.id.tv_address, dataBean.getShopAddress());

        // A distance that is not numeric makes Float.valueOf throw NumberFormatException while the
        // row is bound.
        float distanceInt = Float.valueOf(dataBean.getDistance());
        String distance;
        // For example, 850 shows "850.0m". 1234 becomes 1.234 km, then 12.34 is rounded to 12 and
        // divided by 10, which shows "1.2km".
        if (distanceInt < 1000) {
            distance = distanceInt + "m";
        } else {
            float km = (float) (distanceInt / 1000.0);
            float roundedKm = (float) (Math.round(km * 10)) / 10;
            distance = roundedKm + "km";
        }
        holder.setText(R.id.tv_distance, distance);
    }
}
