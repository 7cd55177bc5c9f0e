/*
 * Binds each item to a single image view by loading the bean's logo through GlideUtils; no text or
 * click handling is set here.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.PinPaiListBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PinPaiAdapter extends CommonAdapter<PinPaiListBean.DataBean> {
    private List<PinPaiListBean.DataBean> mList = new ArrayList<>();


    private Context mContext;

    public PinPaiAdapter(Context context, int layoutId, List<PinPaiListBean.DataBean> data) {
        super(context, layoutId, data);
        mContext = context;

        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<PinPaiListBean.DataBean> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder, final PinPaiListBean.DataBean dataBean, final int position) {

        // Row views are reused, so every bind reloads the image to replace whatever the recycled
        // view showed before.
        GlideUtils.loadImageView(mContext,dataBean.getLogo(),(ImageView)holder.getView((R.id.iv_pic)));

    }


}
