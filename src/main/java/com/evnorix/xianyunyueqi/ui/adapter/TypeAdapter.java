/*
 * Binds each list entry's name into tv_name of the given layout; nothing else from the item is
 * shown.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.bean.TypeListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends CommonAdapter<TypeListBean.DataBean.ListBean> {
	private Context mContext;
	/**
	 * Copy of the constructor's list; convert reads the item passed in, not this list.
	 */
	private List<TypeListBean.DataBean.ListBean> mList = new ArrayList<>();

	public TypeAdapter(Context context, int layoutId, List<TypeListBean.DataBean.ListBean> datas) {
		super(context, layoutId, datas);
		this.mContext = context;
		mList.clear();
		mList.addAll(datas);
	}

	public void setData(List<TypeListBean.DataBean.ListBean> list) {
		// Swaps the local list only; the base adapter's rows stay as they were given to the
		// constructor.
		mList = list;
	}

	@Override
	protected void convert(ViewHolder holder, final TypeListBean.DataBean.ListBean dataBean, final int position) {
		holder.setText(R.id.tv_name,dataBean.getName());
	}
}
