package com.evnorix.xianyunyueqi.ui.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.utils.ToastUtil;

/**
 * 选择门店地址：定位当前位置作为所选地点，确定后以 resultCode 2 返回
 * province、city、district、address、latitude、longitude（均为字符串）
 */
public class MapActivity extends BaseActivity {
    private ImageView ivBack;
    private MapView mapView;
    private AMap aMap;
    private TextView tvAddress;
    private Button btnSure;
    private AMapLocationClient mLocationClient;
    /** The located place; null until a fix arrives. */
    private AMapLocation mLocation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mapView = (MapView) findViewById(R.id.map);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("选择地址");
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true));
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location.getErrorCode() != 0) {
                    tvAddress.setText("定位失败：" + location.getErrorInfo());
                    return;
                }
                mLocation = location;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
                aMap.addMarker(new MarkerOptions().position(latLng).title(getAddress(location)));
                tvAddress.setText(getAddress(location));
            }
        });
        mLocationClient.startLocation();
    }

    /** The full address, or its parts joined when the locator gave none. */
    private String getAddress(AMapLocation location) {
        if (!TextUtils.isEmpty(location.getAddress())) {
            return location.getAddress();
        }
        return location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                if (mLocation == null) {
                    ToastUtil.showToast(mContext, "未获取到位置，请稍候");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("province", mLocation.getProvince());
                intent.putExtra("city", mLocation.getCity());
                intent.putExtra("district", mLocation.getDistrict());
                intent.putExtra("address", getAddress(mLocation));
                intent.putExtra("latitude", String.valueOf(mLocation.getLatitude()));
                intent.putExtra("longitude", String.valueOf(mLocation.getLongitude()));
                setResult(2, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        mLocationClient.stopLocation();
        mapView.onDestroy();
        super.onDestroy();
    }
}
