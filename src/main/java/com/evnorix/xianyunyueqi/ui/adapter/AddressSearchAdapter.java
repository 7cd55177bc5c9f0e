/*
 * Shows map POI search results as rows holding the title, the district name joined to the snippet,
 * and the distance in kilometres. The base CommonAdapter drives convert for each row, and mList is
 * a constructor-time copy that setData replaces.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchAdapter extends CommonAdapter<PoiItem> {
    private List<PoiItem> mList = new ArrayList<>();
    private Context mContext;

    public AddressSearchAdapter(Context context, int layoutId, List<PoiItem> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }


    public void setData(List<PoiItem> data){
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final PoiItem dataBean, final int position) {
        holder.setText(R.id.tv_danwei,dataBean.getTitle());
        holder.setText(R.id.tv_address,dataBean.getAdName() + dataBean.getSnippet());
        // The distance is divided by 1000f before formatting, e.g. 1500 gives "1.5" to
        // DecimalUtil, and "km" is appended.
        holder.setText(R.id.tv_distance, DecimalUtil.decimalFloatDouble(String.valueOf(dataBean.getDistance() / 1000f)) + "km");
    }
}
