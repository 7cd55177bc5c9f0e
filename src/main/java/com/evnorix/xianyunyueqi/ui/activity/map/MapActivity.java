/*
 * Lets the user pick a store address. A one-shot location fix centres the map, drops a marker and
 * becomes the default choice. A POI search within 1000 metres of that fix then fills a list, and
 * tapping an entry replaces the choice. Two fields hold the state: mLocation must be set before
 * confirming, and mPoi, when set, takes priority over it. Confirm returns the chosen place's parts
 * and coordinates to the caller. The activity's lifecycle callbacks are forwarded to the MapView,
 * as the map library requires.
 */
package com.evnorix.xianyunyueqi.ui.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.ui.adapter.AddressSearchAdapter;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店地址：定位当前位置作为所选地点，并列出周边地点（点选即改为该地点），确定后以 resultCode 2 返回
 * province、city、district、address、latitude、longitude（均为字符串）
 */
public class MapActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private ImageView ivBack;
    private MapView mapView;
    private AMap aMap;
    private TextView tvAddress;
    private Button btnSure;
    private AMapLocationClient mLocationClient;
    /** The located place; null until a fix arrives. */
    private AMapLocation mLocation;
    private RecyclerView rvAddress;
    private AddressSearchAdapter addressAdapter;
    /**
     * The adapter is built on this same list object, so clearing and refilling it in onPoiSearched
     * changes what the adapter shows.
     */
    private List<PoiItem> mPoiList = new ArrayList<>();
    /** The place picked from the list; null while the located place is the choice. */
    private PoiItem mPoi;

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
        rvAddress = (RecyclerView) findViewById(R.id.rv_address);
        changeTitle("选择地址");
        // The MapView must get onCreate with the saved state before getMap is called. The later
        // lifecycle calls are forwarded further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        rvAddress.setLayoutManager(new LinearLayoutManager(mContext));
        addressAdapter = new AddressSearchAdapter(mContext, R.layout.item_address_search, mPoiList);
        rvAddress.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the same list the adapter shows, so the tapped row and the
                // stored item always match.
                mPoi = mPoiList.get(position);
                tvAddress.setText(getAddress(mPoi));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mLocationClient = new AMapLocationClient(mContext);
        // setOnceLocation(true) delivers a single fix, not a stream. setNeedAddress(true) asks for
        // the province, city, district and street fields that getAddress joins.
        mLocationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true).setNeedAddress(true));
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // On a non-zero error code the reason is shown and mLocation stays null. Confirm
                // then keeps refusing, and nothing here retries.
                if (location.getErrorCode() != 0) {
                    tvAddress.setText("定位失败：" + location.getErrorInfo());
                    return;
                }
                mLocation = location;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The camera is placed with zoom 16, tilt 0 and bearing 0, so it looks straight
                // down with north up.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
                aMap.addMarker(new MarkerOptions().position(latLng).title(getAddress(location)));
                tvAddress.setText(getAddress(location));
                // The search starts only after a good fix, because it needs the fix's city code
                // and coordinates.
                searchAround(location);
            }
        });
        mLocationClient.startLocation();
    }

    /** The places around the located point, answered in onPoiSearched. */
    private void searchAround(AMapLocation location) {
        // An empty keyword with a '|'-separated list of types matches any place in those
        // categories. The city code limits results to the located city.
        PoiSearch poiSearch = new PoiSearch(mContext, new PoiSearch.Query("", "商务住宅|购物服务|生活服务|地名地址信息", location.getCityCode()));
        // The bound is a circle of 1000 metres radius centred on the fix.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /** An error code leaves the list empty and the located place the choice. */
    @Override
    public void onPoiSearched(PoiResult result, int code) {
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null) {
            return;
        }
        mPoiList.clear();
        // Each answer replaces the previous results rather than adding to them.
        mPoiList.addAll(result.getPois());
        addressAdapter.setData(mPoiList);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    private String getAddress(PoiItem poi) {
        // The snippet and title are joined with no separator. For example, snippet "1 Main Rd" and
        // title "Plaza" give "1 Main RdPlaza".
        return poi.getSnippet() + poi.getTitle();
    }

    /** The full address, or its parts joined when the locator gave none. */
    private String getAddress(AMapLocation location) {
        if (!TextUtils.isEmpty(location.getAddress())) {
            return location.getAddress();
        }
        // The parts are concatenated with no separator, province first down to the street number.
        return location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Confirm is refused until a fix exists, even though a list entry can only be
                // tapped after one.
                if (mLocation == null) {
                    ToastUtil.showToast(mContext, "未获取到位置，请稍候");
                    return;
                }
                Intent intent = new Intent();
                // A tapped list entry wins. Otherwise the located place is returned.
                if (mPoi != null) {
                    putPlace(intent, mPoi.getProvinceName(), mPoi.getCityName(), mPoi.getAdName(), getAddress(mPoi),
                            mPoi.getLatLonPoint().getLatitude(), mPoi.getLatLonPoint().getLongitude());
                } else {
                    putPlace(intent, mLocation.getProvince(), mLocation.getCity(), mLocation.getDistrict(), getAddress(mLocation),
                            mLocation.getLatitude(), mLocation.getLongitude());
                }
                // Callers recognise this screen's answer by result code 2.
                setResult(2, intent);
                finish();
                break;
        }
    }

    private static void putPlace(Intent intent, String province, String city, String district, String address,
                                 double latitude, double longitude) {
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("district", district);
        intent.putExtra("address", address);
        // Coordinates travel as decimal strings, so a latitude of 31.2304 arrives as "31.2304".
        intent.putExtra("latitude", String.valueOf(latitude));
        intent.putExtra("longitude", String.valueOf(longitude));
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
        // Location stops before the map is destroyed, so a late fix cannot reach a torn-down map.
        mLocationClient.stopLocation();
        mapView.onDestroy();
        super.onDestroy();
    }
}
