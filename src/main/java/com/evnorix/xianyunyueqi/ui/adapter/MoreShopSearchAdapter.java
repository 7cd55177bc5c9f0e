/*
 * Shows shop search results as a name and an address, with a divider line drawn after every row
 * except the last.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.MoreShopBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MoreShopSearchAdapter extends CommonAdapter<MoreShopBean.DataBean> {

    private Context mContext;
    private List<MoreShopBean.DataBean> mList = new ArrayList<>();

    public MoreShopSearchAdapter(Context context, int layoutId, List<MoreShopBean.DataBean> datas) {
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

        // With three results, the line shows at positions 0 and 1 and is hidden at position 2. The
        // test relies on mList matching the displayed list.
        holder.setVisible(R.id.view_line, position != mList.size() - 1);
    }
}
