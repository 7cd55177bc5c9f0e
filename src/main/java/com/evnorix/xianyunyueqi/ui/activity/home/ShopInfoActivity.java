/*
 * Shows one shop's details. It reads a shop id and a distance in meters from the launching bundle,
 * posts the id to the shop endpoint, and on success fills the banner, text fields, distance label
 * and map marker from the returned bean. The MapView is created in initView, and each activity
 * lifecycle callback forwards to it. Tapping the phone icon opens a confirm dialog that hands the
 * number to the dialer. Tapping the distance label offers route planning in an external map app,
 * chosen by which package is installed. shopInfoBean, latitude, longitude and latlng stay null
 * until the request succeeds, so the click handlers check shopInfoBean first.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.ImageFileUrlBean;
import com.evnorix.xianyunyueqi.bean.ShopInfoBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmDialog;
import com.evnorix.xianyunyueqi.ui.dialog.DaoHangDialog;
import com.evnorix.xianyunyueqi.utils.GsonUtil;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.view.GlideImageLoader;
import com.yanzhenjie.nohttp.NoHttp;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Describe 商家详情
 */

public class ShopInfoActivity extends BaseActivity {
    private ImageView ivBack, ivCall;
    private TextView tvTese;
    private TextView tvShopPhone;
    private TextView tvYingyeTime;
    private TextView tvShopAddress;
    private TextView tvDaohang;
    private DaoHangDialog daoHangDialog;
    private Banner banner;
    /**
     * Image records parsed from the shop's image JSON string; cleared and refilled on each
     * successful load, then mapped to URLs by banner().
     */
    private List<ImageFileUrlBean> bannerList = new ArrayList<>();
    /**
     * Payload of the last successful response; null before then.
     */
    private ShopInfoBean.DataBean shopInfoBean;
    private Bundle bundle;
    private String shopId;
    //地图控件
    private AMap aMap;
    private MapView mapView;
    private MarkerOptions markerOption;
    private Marker marker;
    private UiSettings mUiSettings;
    /**
     * Shop position built from the parsed lat/lon strings; used for the marker, the camera and the
     * Baidu route conversion.
     */
    private LatLng latlng;
    /**
     * Raw strings: latitude and longitude come from the response, while distance comes from the
     * bundle key "Distance" and is read as meters.
     */
    private String latitude, longitude, distance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        banner = (Banner) findViewById(R.id.banner);
        tvTese = (TextView) findViewById(R.id.tv_tese);
        tvShopPhone = (TextView) findViewById(R.id.tv_shop_phone);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        tvYingyeTime = (TextView) findViewById(R.id.tv_yingye_time);
        mapView = (MapView) findViewById(R.id.map);
        tvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
        tvDaohang = (TextView) findViewById(R.id.tv_daohang);

        // Both keys read here are used later, shopId in the request and Distance when formatting
        // the label in doWork.
        bundle = getBundle();
        shopId = bundle.getString("ShopId");
        distance = bundle.getString("Distance");

        // The MapView needs the saved state before getMap() so it can restore itself; the
        // lifecycle overrides below rely on this call having run.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // 初始化地图
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoPosition(2);
            mUiSettings.setZoomControlsEnabled(false);
        }
        // Builds the navigation dialog without showing it; each tap on the distance label builds
        // and shows a fresh one.
        initDaoHangDialog(false);
        ivBack.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        tvDaohang.setOnClickListener(this);

    }

    /**
     * Each call replaces daoHangDialog with a new instance whose listeners launch an external
     * route planner to the shop; isShow decides whether it appears at once.
     */
    private void initDaoHangDialog(boolean isShow) {
        daoHangDialog = new DaoHangDialog(mContext, R.style.dialog);
        daoHangDialog.setDialogViewListener(new DaoHangDialog.DialogViewListener() {
            @Override
            public void onGdMapClick() {
                //开始导航
                if (isAvilible(mContext, "com.autonavi.minimap")) {
                    showToast("即将用高德地图打开导航");
                    // latitude, longitude and shopInfoBean are set by doWork; the distance label
                    // opens this dialog only once the shop has loaded.
                    Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + latitude + "&dlon=" + longitude + "&dname=" + shopInfoBean.getShopName() + "&dev=0&t=0");
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                } else {
                    showToast("请安装高德地图后方可导航");
                }
            }

            @Override
            public void onBdMapClick() {
                //开始导航
                if (isAvilible(mContext, "com.baidu.BaiduMap")) {
                    showToast("即将用百度地图打开导航");
                    //创建转换对象
                    CoordinateConverter converter = new CoordinateConverter(mContext);
                    //设置源数据类型为百度地图类型
                    converter.from(CoordinateConverter.CoordType.BAIDU);
//传入源数据，可以是经纬度坐标，也可以是gps坐标
                    converter.coord(latlng);
                    LatLng desLatLng = converter.convert();
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" + desLatLng.latitude + "," + desLatLng.longitude + "|name:" + shopInfoBean.getShopName() + "&mode=driving&src="
                            + mContext.getPackageName()));
                    mContext.startActivity(intent);
                } else {
                    showToast("请安装百度地图后方可导航");
                }
            }
        });
        if (isShow) {
            daoHangDialog.show();
        }
    }

    @Override
    public void initData() {
        try {
            // POSTs shopId with the stored user token as the Authorization header; an empty string
            // is sent when no token is saved.
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/homes/my/shop", Consts.POST);
            mRequest.add("shopId", shopId);
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            // Request id 0; doWork below receives the parsed ShopInfoBean and is the only place
            // the shop fields get set.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopInfoBean>(mContext, true, ShopInfoBean.class) {
                @Override
                public void doWork(ShopInfoBean data, String code) {
                    shopInfoBean = data.getData();
                    bannerList.clear();
                    //轮播图
                    bannerList.addAll(GsonUtil.stringToList(shopInfoBean.getShopImage(), ImageFileUrlBean.class));
                    banner();
                    //商店名称
                    changeTitle(shopInfoBean.getShopName());
                    //特色
                    tvTese.setText(shopInfoBean.getBusinessScope());
                    //电话
                    tvShopPhone.setText(shopInfoBean.getLinkTel());
                    //营业时间
                    tvYingyeTime.setText(shopInfoBean.getBusinessHours());
                    //地址
                    tvShopAddress.setText(shopInfoBean.getShopAddress());
                    //经纬度赋值
                    latitude = shopInfoBean.getLat();
                    longitude = shopInfoBean.getLon();

                    // Double.parseDouble throws on a null or non-numeric lat/lon, which ends
                    // doWork before the distance, camera and marker are set.
                    latlng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    // Here distance is still the field holding meters from the bundle; the local
                    // declared on the next line shadows it from then on.
                    float tempDistance = Float.valueOf(distance);
                    String distance;
                    // Under 1000 the float prints as is, so "850" becomes "850.0m". Otherwise it
                    // is divided by 1000 and rounded to one decimal: 2345 → 2.345 → round(23.45) =
                    // 23 → 2.3 → "2.3km".
                    if (tempDistance < 1000) {
                        distance = tempDistance + "m";
                    } else {
                        tempDistance = (float) (tempDistance / 1000.00);
                        float f = (float) (Math.round(tempDistance * 10)) / 10;
                        distance = f + "km";
                    }
                    tvDaohang.setText(distance);
                    // Centers on the shop at zoom 14, tilt 30 and bearing 0; the following
                    // zoomTo(12) changes only the zoom, so the view ends at zoom 12 with the same
                    // target and tilt.
                    changeCamera(
                            CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                    latlng, 14, 30, 0)));

                    aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

                    // Title and snippet are empty, so the marker shows just the iv_daohang icon at
                    // the shop position.
                    addMarkersToMap(latlng, "", "");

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
     * 在地图添加marker
     */
    private void addMarkersToMap(LatLng latlng, String title, String content) {
        // Each call adds a new marker to aMap; doWork calls it once per successful load.
        markerOption = new MarkerOptions();
        BitmapDescriptor bDLocation = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_daohang));
        markerOption.icon(bDLocation);
        LogUtils.e("标题为：" + title);
        markerOption.position(latlng);//标记位置
        markerOption.title(title);
        markerOption.snippet(content);
        markerOption.draggable(true);//设置Marker可拖动
        marker = aMap.addMarker(markerOption);
    }

    /**
     * 更改镜头
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    //banner轮播图
    private void banner() {
        // Only each record's fileUrl is kept; the banner then auto-plays, changing page every 3.5
        // seconds.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            list.add(bannerList.get(i).fileUrl);
        }

        banner.setImages(list).setImageLoader(new GlideImageLoader())
                .setDelayTime(3500)
                .setOffscreenPageLimit(1)
                .isAutoPlay(true).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_call:
                // shopInfoBean is null until the request succeeds; until then there is no number.
                if (shopInfoBean == null) {
                    break;
                }
                // The phone number is the dialog's message; the "拨打" button triggers onSureClick.
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, shopInfoBean.getLinkTel(), "取消", "拨打");
                confirmDialog.show();
                confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void onCancleClick() {

                    }

                    @Override
                    public void onSureClick() {
                        // ACTION_DIAL only fills the dialer with the number, so no call permission
                        // is needed and the user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfoBean.getLinkTel()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.tv_daohang:
                // The guard keeps the dialog's handlers from reading a null shopInfoBean or
                // lat/lon before the shop loads.
                if (shopInfoBean != null) {
                    initDaoHangDialog(true);
                }
                break;
        }
    }

    /**
     * 判断手机是否安装了对应APP
     */
    private boolean isAvilible(Context context, String packageName) {
        // getInstalledPackages(0) asks for no extra flags; names are copied into a list and
        // matched exactly, so a null or empty result yields false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * MapView 的生命周期需与 Activity 同步
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super so the map resumes with the activity; pause, save and destroy
        // below follow the same pattern.
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
