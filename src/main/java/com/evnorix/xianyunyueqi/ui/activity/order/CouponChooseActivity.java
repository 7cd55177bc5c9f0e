/*
 * Lets the user pick a coupon for an order: it posts the StandListJson extra to one of two
 * getMyCoupon endpoints, chosen by the TYPE extra, and splits the reply into a usable and an
 * unusable list. Both adapters are built over the same list objects the activity keeps, so the
 * reply handler clears and refills those lists in place and then notifies the adapters. A radio
 * group switches which list is visible, with llNo as the empty-state view shared by both tabs.
 * Tapping a usable coupon hands its amount and user-coupon id back to the caller with result code
 * 2 and closes the screen.
 */
package com.evnorix.xianyunyueqi.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.CouponChooseBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.CouponNoAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.CouponUseAdapter;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 优惠券选择
 */
public class CouponChooseActivity extends BaseActivity {

    private ImageView ivBack;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RecyclerView rvUseInfo;
    private RecyclerView rvNoInfo;
    private LinearLayout llNo;
    private CouponUseAdapter couponUseAdapter;
    private CouponNoAdapter couponNoAdapter;

    private String type; //"0" 使用 cards 接口，其他使用 homes 接口
    /**
     * Raw JSON string from the caller, sent as the standListJson form field without being parsed
     * here.
     */
    private String standListJson;

    /**
     * Owned by the activity and handed to the adapters; they are only changed with clear and
     * addAll, so the adapters keep seeing the same instances.
     */
    private List<CouponChooseBean.DataBean.YesListBean> mYesList = new ArrayList<>();
    private List<CouponChooseBean.DataBean.CuListNoBean> mNoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_choose;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rvUseInfo = (RecyclerView) findViewById(R.id.rv_use_info);
        rvNoInfo = (RecyclerView) findViewById(R.id.rv_no_info);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        // Both extras feed initData, which picks the endpoint from TYPE and sends StandListJson as
        // the request body.
        type = getIntent().getStringExtra("TYPE");
        standListJson = getIntent().getStringExtra("StandListJson");

        ivBack.setImageResource(R.mipmap.ic_back);

        changeTitle("优惠券");

        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab shows its own list when it is non-empty, otherwise the shared llNo
                // placeholder, and always hides the other tab's list; for example, switching to
                // rb_2 with 0 unusable coupons hides both lists and shows llNo.
                switch (checkedId) {
                    case R.id.rb_1:
                        if(mYesList.size() > 0){
                            rvUseInfo.setVisibility(View.VISIBLE);
                            llNo.setVisibility(View.GONE);
                        }else{
                            rvUseInfo.setVisibility(View.GONE);
                            llNo.setVisibility(View.VISIBLE);
                        }

                        rvNoInfo.setVisibility(View.GONE);
                        break;
                    case R.id.rb_2:
                        if(mNoList.size() > 0){
                            rvNoInfo.setVisibility(View.VISIBLE);
                            llNo.setVisibility(View.GONE);
                        }else{
                            rvNoInfo.setVisibility(View.GONE);
                            llNo.setVisibility(View.VISIBLE);
                        }
                        rvUseInfo.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // The adapters have to exist before a reply arrives, because doWork calls setData and
        // notifyDataSetChanged on them.
        initUseAdapter();
        initNoAdapter();

        ivBack.setOnClickListener(this);
    }

    //可用优惠券
    private void initUseAdapter() {
        rvUseInfo.setLayoutManager(new LinearLayoutManager(mContext));
        couponUseAdapter = new CouponUseAdapter(mContext, R.layout.item_coupon_use, mYesList);
        couponUseAdapter.setData(mYesList);
        rvUseInfo.setAdapter(couponUseAdapter);

        // The position indexes mYesList directly, which lines up with the rows because the adapter
        // was built over that same list.
        couponUseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.putExtra("PRICE", mYesList.get(position).getCouponAmount());
                intent.putExtra("COUPONID", mYesList.get(position).getCouponUserId());
                // The caller gets PRICE and COUPONID under result code 2 rather than RESULT_OK, so
                // it has to test for 2.
                setResult(2, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    //不可用优惠券
    private void initNoAdapter() {
        rvNoInfo.setLayoutManager(new LinearLayoutManager(mContext));
        couponNoAdapter = new CouponNoAdapter(mContext, R.layout.item_coupon_no, mNoList);
        couponNoAdapter.setData(mNoList);
        rvNoInfo.setAdapter(couponNoAdapter);
        // With no item animator, notifyDataSetChanged redraws the unusable list without change
        // animations.
        rvNoInfo.setItemAnimator(null);
    }

    @Override
    public void initData() {
        try {
            // Only the exact string "0" selects the cards endpoint; any other TYPE value selects
            // the homes endpoint.
            if (type.equals("0")) {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/cards/my/getMyCoupon", Consts.POST);
            } else {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getMyCoupon", Consts.POST);
            }
            mRequest.add("standListJson", standListJson);
            LogUtils.e("standListJson:" + standListJson);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CouponChooseBean>(mContext, true, CouponChooseBean.class) {
                @Override
                public void doWork(CouponChooseBean data, String code) {
                    // The usable list is rebuilt from the reply and its size goes into the tab
                    // label; for example, 3 usable coupons give "可用优惠券(3)".
                    mYesList.clear();
                    mYesList.addAll(data.getData().getYesList());
                    couponUseAdapter.setData(mYesList);
                    couponUseAdapter.notifyDataSetChanged();
                    rb1.setText("可用优惠券(" + mYesList.size() + ")");
                    // Visibility is set for the usable tab here; when the unusable tab is
                    // showing, it is set for that tab once its list has been filled below.
                    if(mYesList.size() > 0){
                        rvUseInfo.setVisibility(View.VISIBLE);
                        llNo.setVisibility(View.GONE);
                    }else{
                        rvUseInfo.setVisibility(View.GONE);
                        llNo.setVisibility(View.VISIBLE);
                    }

                    // The unusable list is filled after the usable one, so the rb2 check below
                    // sees its final count when it overrides the visibility.
                    mNoList.clear();
                    mNoList.addAll(data.getData().getCuListNo());
                    couponNoAdapter.setData(mNoList);
                    couponNoAdapter.notifyDataSetChanged();
                    rb2.setText("不可用优惠券(" + mNoList.size() + ")");
                    if (rb2.isChecked()) {
                        rvUseInfo.setVisibility(View.GONE);
                        rvNoInfo.setVisibility(mNoList.size() > 0 ? View.VISIBLE : View.GONE);
                        llNo.setVisibility(mNoList.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view that registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
