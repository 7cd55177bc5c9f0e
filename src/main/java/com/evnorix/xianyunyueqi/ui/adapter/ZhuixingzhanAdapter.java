/*
 * Binds record rows that show a title, a "时间：" line built from the creation time, and a cover
 * image loaded through GlideUtils. The local list copy and setData do not change what convert
 * shows, because convert reads only the item passed in.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.StarcheaserBean;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ZhuixingzhanAdapter extends CommonAdapter<StarcheaserBean.DataBean.RecordsBean> {
	private Context mContext;
	private List<StarcheaserBean.DataBean.RecordsBean> mList = new ArrayList<>();

	public ZhuixingzhanAdapter(Context context, int layoutId, List<StarcheaserBean.DataBean.RecordsBean> datas) {
		super(context, layoutId, datas);
		this.mContext = context;
		mList.clear();
		mList.addAll(datas);
	}

	public void setData(List<StarcheaserBean.DataBean.RecordsBean> list) {
		mList = list;
	}

	@Override
	protected void convert(ViewHolder holder, final StarcheaserBean.DataBean.RecordsBean dataBean, final int position) {
		holder.setText(R.id.tv_name,dataBean.getTitle());
		// The creation time is appended exactly as getCreateTime returns it; no formatting is
		// applied here.
		holder.setText(R.id.tv_time,"时间："+dataBean.getCreateTime());
		GlideUtils.loadImageView(mContext,dataBean.getCoverImage(),(ImageView) holder.getView(R.id.iv_image));
	}
}
