/*
 * Writes each String in the list into tv_name as it stands, with no formatting or click handling.
 */
package com.evnorix.xianyunyueqi.ui.adapter;

import android.content.Context;

import com.evnorix.xianyunyueqi.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends CommonAdapter<String> {
    private List<String> mList = new ArrayList<>();



    private Context mContext;

    public SearchAdapter(Context context, int layoutId, List<String> data) {
        super(context, layoutId, data);
        mContext = context;
        mList.clear();
        mList.addAll(data);
    }

    public void setData(List<String> data) {
        this.mList = data;
    }


    @Override
    protected void convert(ViewHolder holder,  String dataBean, final int position) {
        // The string is shown exactly as given, so any trimming or highlighting must be done
        // before the list is passed in.
        holder.setText(R.id.tv_name,dataBean);

    }


}
