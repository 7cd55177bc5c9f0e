/*
 * Shows one activity's check-in details and lets the user sign in once their location is known.
 * The detail request fills the rule text, time, HTML body and the points value, and it disables
 * the button if the user already signed. Pressing the button goes through location-service checks,
 * then a runtime permission request, then a one-shot location fix. The fix is written into the
 * global Consts fields and opens a dialog whose claim action posts the record with those
 * coordinates. On success the button is locked, an event is broadcast and a success dialog closes
 * itself after two seconds.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.SignExplainBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmDialog;
import com.evnorix.xianyunyueqi.ui.dialog.SignDialog;
import com.evnorix.xianyunyueqi.ui.dialog.SignSuccessDialog;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.NetworkUtil;
import com.evnorix.xianyunyueqi.utils.RuntimeRationale;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.utils.WebUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.json.JSONObject;

/**
 *
 * @功能描述： 签到说明
 *
 */

public class SignExplainActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvHeadTitle;
    private TextView tvRule;
    private TextView tvTime;
    private WebView webview;
    private Button btnSure;

    /**
     * Replaced in initView by the "starcheaserId" intent extra. getStringExtra returns null when
     * that extra is absent, so this default only holds before initView runs.
     */
    private String starcheaserId = "1";
    /**
     * Points value from the detail response's integralNum. It stays 0 until that request succeeds,
     * and it is both shown in SignDialog and posted by httpInsertMyRecord.
     */
    private int starNum = 0;

    /**
     * Created anew by every initMap call, meaning once per granted button press, which replaces
     * the previous client reference.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_explain;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        tvTime = (TextView) findViewById(R.id.tv_time);
        webview = (WebView) findViewById(R.id.webview);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("活动签到");
        // Must run before initData, because httpGetStarDetailById reads this field for its
        // request.
        starcheaserId = getIntent().getStringExtra("starcheaserId");
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        // The button is already clickable here, so a press can start the location flow before the
        // detail arrives and starNum is filled.
        httpGetStarDetailById();
    }

	@Override
	public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_sure:
                checkLocationService();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
	}


    private void checkLocationService() {
        // When location services are reported off, the user is sent to system settings instead of
        // asking for the permission, since a fix could not be obtained anyway.
        if (!NetworkUtil.isLocServiceEnable(mContext)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "请开启定位服务，并允许访问你的位置", "取消", "去开启");
            confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                @Override
                public void onCancleClick() {

                }

                @Override
                public void onSureClick() {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The result code is ignored on return: onActivityResult asks for the
                    // permission whether or not the user actually enabled location.
                    startActivityForResult(intent, LOCATION_SERVICCE);
                }
            });
            confirmDialog.show();
        } else {
            requestPermission(Permission.Group.LOCATION);
        }
    }

    /**
     * Asks for the permission through AndPermission, which shows RuntimeRationale when needed.
     * Only a grant continues, into initMap; a denial ends the flow with no message or retry.
     */
    private void requestPermission(String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        initMap();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .start();
    }


    private void httpGetStarDetailById() {
        try {
            // mRequest is an inherited field shared by both requests here, so each call overwrites
            // it before building its parameters.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getStarDetailById", Consts.POST);
            mRequest.add("starcheaserId", starcheaserId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SignExplainBean>(mContext, true, SignExplainBean.class) {
                @Override
                public void doWork(SignExplainBean data, String code) {
                    // The rule is server HTML turned into styled text. The content is wrapped by
                    // WebUtil.getHtmlData and loaded with a null base URL as UTF-8.
                    tvRule.setText(Html.fromHtml(data.getData().getRule()));
                    tvTime.setText(data.getData().getCreateTime());
                    webview.loadDataWithBaseURL(null, WebUtil.getHtmlData(data.getData().getContent()), "text/html", "utf-8", null);
                    starNum = data.getData().getIntegralNum();
                    // An exist value of 1 greys out and disables the button with the signed label,
                    // so the location flow can't start. Any other value leaves the button active.
                    if(data.getData().getExist()==1){
                        btnSure.setBackgroundResource(R.drawable.bg_grayd6_22);
                        btnSure.setText("已签到");
                        btnSure.setEnabled(false);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


    /**
     * Reads Consts.Latitude and Consts.Longitude as left by the last successful fix, so it is only
     * reached from the SignDialog that the location listener opens.
     */
    private void httpInsertMyRecord() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/insertMyRecord", Consts.POST);
            mRequest.add("starcheaserId", starcheaserId);
            mRequest.add("starNum", starNum);
            mRequest.add("lat", Consts.Latitude);
            mRequest.add("lon", Consts.Longitude);
            Log.e("httpInsertMyRecord", Consts.Latitude+ "--" + Consts.Longitude);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    btnSure.setBackgroundResource(R.drawable.bg_grayd6_22);
                    btnSure.setText("已领取");
                    btnSure.setEnabled(false);
                    // Posts Event with value 1 through EventBusUtil so that subscribers elsewhere
                    // in the app can react to the completed sign-in.
                    EventBusUtil.sendEvent(new Event<>(1));
                    final SignSuccessDialog signSuccessDialog = new SignSuccessDialog(mContext, R.style.dialog);
                    signSuccessDialog.show();
                    // The no-argument Handler posts to the calling thread's looper. It dismisses
                    // the success dialog 2000 ms after it was shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            signSuccessDialog.dismiss();
                        }
                    }, 2000);
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Request code that marks a return from the location settings screen in onActivityResult.
     */
    private static final int LOCATION_SERVICCE = 4;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SERVICCE) {
            requestPermission(Permission.Group.LOCATION);
        }
    }


    /**
     * 初始化定位参数并启动定位
     */
    private void initMap() {
        // Configures a single high-accuracy fix with address lookup, Wi-Fi scanning and caching,
        // and with mock locations refused. Results arrive in mLocationListener.
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);

        /**
         * 设置是否强制刷新WIFI
         */
        mLocationOption.setWifiActiveScan(true);

        //设置是否允许模拟位置，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2 * 60 * 1000);

        /**
         * 单次定位时不强制获取最新的定位结果
         */
        mLocationOption.setOnceLocationLatest(false);

        /**
         * 设置是否开启WiFi扫描
         */
        mLocationOption.setWifiScan(true);

        //设置是否开启缓存
        mLocationOption.setLocationCacheEnable(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }


    /**
     * 声明定位回调监听器
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is ignored, leaving no dialog and no message.
            if (null != amapLocation) {
                //errCode等于0代表定位成功，其他的为定位失败
                if (amapLocation.getErrorCode() == 0) {
                    //当前定位结果来源
                    amapLocation.getLocationType();
                    //获取精度信息
                    amapLocation.getAccuracy();
                    //地址
                    amapLocation.getAddress();
                    //国家信息
                    amapLocation.getCountry();
                    //省信息
                    amapLocation.getProvince();
                    //城市信息
                    amapLocation.getCity();
                    //城区信息
                    amapLocation.getDistrict();
                    //街道信息
                    amapLocation.getStreet();
                    //街道门牌号信息
                    amapLocation.getStreetNum();
                    //城市编码
                    amapLocation.getCityCode();
                    //地区编码
                    amapLocation.getAdCode();
                    // These are global static fields, so the coordinates and city persist after
                    // this screen closes and are what httpInsertMyRecord sends.
                    Consts.Latitude = String.valueOf(amapLocation.getLatitude());
                    Consts.Longitude = String.valueOf(amapLocation.getLongitude());
                    Consts.City = amapLocation.getCity();

                    LogUtils.e("经纬度：" + amapLocation.getLatitude() + "," + amapLocation.getLongitude() + "=所在城市：" + amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity() + "==城区：" + amapLocation.getDistrict() + "==街道：" + amapLocation.getStreet() + "==街道门牌号：" + amapLocation.getStreetNum() + "==地址：" + amapLocation.getAddress());
                    LogUtils.e("其他信息：" + amapLocation.getAoiName() + "," + amapLocation.getDescription() + "," + amapLocation.getPoiName());
                    // Stops the client after the first good fix, on top of the once-only option.
                    mLocationClient.stopLocation();

                    // Requires both coordinates to be non-empty before offering the claim dialog.
                    if(!TextUtils.isEmpty(Consts.Latitude) && !TextUtils.isEmpty(Consts.Longitude)){
                        // starNum is passed as text, so a value of 5 becomes "5". Each successful
                        // fix opens a new dialog.
                        final SignDialog signDialog = new SignDialog(mContext, R.style.dialog, starNum+"");
                        signDialog.show();
                        signDialog.setDialogViewListener(new SignDialog.DialogViewListener() {
                            @Override
                            public void getIntegralOnClick() {
                                httpInsertMyRecord();
                            }
                        });
                    }
                } else {
                    //定位失败
                    ToastUtil.showToast(mContext, "获取位置失败");
                    // On failure the Consts coordinates keep their earlier values, but no dialog
                    // opens, so the user must press the button again.
                    LogUtils.e("location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
        }
    };
}
