/*
 * Shows the user's shop details and review state, and hands off to ShopCertifyActivity for
 * certifying. initData fires httpGetShop, which shows a loading state and then fills name, phone
 * and address. It also shows one of three status blocks according to the returned state. An empty
 * shop name or a response code of 101 sends the user to the certify screen instead. An event with
 * code 4 reloads the data, and a notification switch is saved in preferences as 1 or 0 and
 * restored when the view is built.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.ShopManagerBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;

import org.json.JSONObject;

public class ShopManagerActivity extends BaseActivity {


    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private MultipleStatusView layMultiLayout;
    private LinearLayout llRoot;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvMobile;
    private RelativeLayout rlNotification;
    private Switch swirchStatues;
    private Button btnSure;
    private Button btnSure2;
    private LinearLayout llPending;
    private LinearLayout llFail;
    private TextView tvFailCause;
    /**
     * Shop data from the latest successful load; it is null until a load completes.
     */
    private ShopManagerBean.DataBean shopManagerBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_shop_manager;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = findViewById(R.id.ll_root);
        rlBack = findViewById(R.id.rl_back);
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        layMultiLayout = findViewById(R.id.lay_multi_layout);
        tvName = findViewById(R.id.tv_name);
        tvAddress = findViewById(R.id.tv_address);
        tvMobile = findViewById(R.id.tv_mobile);
        rlNotification = findViewById(R.id.rl_notification);
        swirchStatues = findViewById(R.id.swirch_statues);
        btnSure = findViewById(R.id.btn_sure);
        btnSure2 = findViewById(R.id.btn_sure2);
        llPending = findViewById(R.id.ll_pending);
        llFail = findViewById(R.id.ll_fail);
        tvFailCause = findViewById(R.id.tv_fail_cause);


        // The right-hand title text starts hidden and is made visible only by httpGetShop when the
        // returned state is 1.
        tvTitleRight.setVisibility(View.GONE);
        ivBack.setImageResource(R.mipmap.ic_back);

        changeTitle("店铺管理");
        tvTitleRight.setText("认证已通过");
        tvTitleRight.setTextSize(18);
        tvTitleRight.setTextColor(getResources().getColor(R.color.theme));


        // The listener stores 1 for checked and 0 for unchecked under SWITCH_STATUES. It is
        // attached before the saved value is restored below, so the setChecked call there may run
        // it. That call only fires when the state actually changes, and then it writes back the
        // value just read, so the stored value stays the same.
        swirchStatues.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferencesUtils.putInt(mContext, SpParam.SWITCH_STATUES, 1);
                } else {
                    PreferencesUtils.putInt(mContext, SpParam.SWITCH_STATUES, 0);
                }
            }
        });

        // Any stored value other than 1, including the default 0 when nothing is saved, leaves the
        // switch off.
        int statues = PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, 0);
        if (statues == 1) {
            swirchStatues.setChecked(true);
        } else {
            swirchStatues.setChecked(false);
        }

    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnSure2.setOnClickListener(this);
        httpGetShop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both buttons share one handler: they pass the currently held bean, null if no load
            // has finished, under the key shopManagerBean to ShopCertifyActivity.
            case R.id.btn_sure:
            case R.id.btn_sure2:
                Bundle bundle=new Bundle();
                bundle.putSerializable("shopManagerBean",shopManagerBean);
                startBundleActivity(ShopCertifyActivity.class,bundle);

                break;

        }

    }

    //获取门店信息
    private void httpGetShop() {
        // The loading state is shown before the request is queued; doWork later switches to the
        // content view, and onFinally switches to the error view on failure.
        layMultiLayout.showLoading();
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getShop", Consts.POST);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopManagerBean>(mContext, true, ShopManagerBean.class) {

                @Override
                public void doWork(ShopManagerBean data, String code) {
                    layMultiLayout.showContent();
                    shopManagerBean = data.getData();
                    // An empty or null shop name opens the certify screen without a bundle; this
                    // screen stays open underneath it.
                    if(TextUtils.isEmpty(shopManagerBean.getShopName())){
                        //未认证
                        startActivity(ShopCertifyActivity.class);
                    }else {
                        //处理信息
                        tvName.setText(shopManagerBean.getShopName());
                        tvMobile.setText(shopManagerBean.getLinkTel());
                        tvAddress.setText(shopManagerBean.getShopAddress());

                        int state=shopManagerBean.getState();
                        // All three status views are hidden before the switch, so a reload after a
                        // state change never leaves an old block visible; a state other than 0, 1
                        // or 2 leaves all three hidden. For example, state 2 shows only the
                        // failure block, with the returned reason appended to its label.
                        llPending.setVisibility(View.GONE);
                        llFail.setVisibility(View.GONE);
                        tvTitleRight.setVisibility(View.GONE);
                        switch (state){
                            case 0:
                                //待审核
                                llPending.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                //认证完成
                                tvTitleRight.setVisibility(View.VISIBLE);

                                break;
                            case 2:
                                //认证失败
                                llFail.setVisibility(View.VISIBLE);
                                tvFailCause.setText("审核失败原因:"+shopManagerBean.getFailReason());

                                break;

                        }
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // Runs after the response whether it succeeded or not. A failed request shows
                    // the error view. A successful one with code 101 opens the certify screen with
                    // the held bean and closes this screen, so going back from there does not
                    // return here.
                    if (!isSucceed){
                        layMultiLayout.showError();
                    }else if (code.equals("101")){
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("shopManagerBean",shopManagerBean);
                        startBundleActivity(ShopCertifyActivity.class,bundle);
                        finish();
                    }
                }
            }, true, false);

        } catch (Exception e) {

        }


    }


    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Event code 4 triggers a full reload through httpGetShop, which shows the loading state
        // again; other codes get no further handling here beyond the base class call.
        switch (event.getCode()) {
            case 4:
                httpGetShop();
                break;
        }
    }


}
