/*
 * Lists one brand's product categories in a four-column grid. initView reads "ID", "BUY_TYPE" and
 * "TITLE" from the bundle and wires an empty adapter. initData posts the brand id, and doWork
 * stores the group name and refills the shared list. Tapping a category opens MallListActivity
 * with the category name, its id, the brand id and the buy type.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.TypeListBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallListActivity;
import com.evnorix.xianyunyueqi.ui.adapter.TypeAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Describe type
 */

public class TypeActivity extends BaseActivity {
    private ImageView ivBack;
    private TypeAdapter typeAdapter;
    /**
     * A single list instance shared with typeAdapter; it is cleared and refilled in place, so the
     * adapter keeps seeing the same object.
     */
    private List<TypeListBean.DataBean.ListBean> mList;
    private RecyclerView rvInfo;
    private Bundle bundle;
    private TextView tvTypeName;
    /**
     * typeName is set by doWork; brandId and buyType come from the bundle and are passed on
     * unchanged.
     */
    private String typeName, brandId, buyType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_type;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);

        bundle = getBundle();
        brandId = bundle.getString("ID");
        buyType = bundle.getString("BUY_TYPE");
        changeTitle(bundle.getString("TITLE"));

        initAdapter();
        ivBack.setOnClickListener(this);
    }

    private void initAdapter() {
        mList = new ArrayList<>();
        rvInfo.setLayoutManager(new GridLayoutManager(mContext, 4));
        typeAdapter = new TypeAdapter(mContext, R.layout.item_type_info, mList);
        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // typeName is set in the same doWork that fills mList, so any visible item already
                // has it. ShowKeyWord joins the two names, e.g. group "A" and item "B" give "AB".
                Bundle bundle = new Bundle();
                bundle.putString("ShowKeyWord", typeName + mList.get(position).getName());
                bundle.putString("KeyWord", mList.get(position).getName());
                bundle.putString("ID", mList.get(position).getBrandCategoryId());
                bundle.putString("BrandId", brandId);
                bundle.putString("BUY_TYPE", buyType);
                startBundleActivity(MallListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        typeAdapter.setData(mList);
        rvInfo.setAdapter(typeAdapter);
        // With no item animator, notifyDataSetChanged redraws the grid without change animations.
        rvInfo.setItemAnimator(null);

    }

    @Override
    public void initData() {
        try {
            // Posts brandId to the product-type endpoint; exceptions raised while building or
            // queueing are caught and ignored below, leaving the grid empty.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getProductType", Consts.POST);
            mRequest.add("brandId", brandId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeListBean>(mContext, true,
                    TypeListBean.class) {
                @Override
                public void doWork(TypeListBean data, String code) {
                    typeName = data.getData().getName();
                    tvTypeName.setText(typeName);
                    mList.clear();
                    mList.addAll(data.getData().getList());
                    // setData hands back the same list before notifyDataSetChanged redraws every
                    // cell.
                    typeAdapter.setData(mList);
                    typeAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }

            }, true, true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
