/*
 * Shows shops near a starting position on an AMap map with a list below it, plus a keyword search
 * mode that hides the map and shows a result list instead. initView sets up the map, centres it on
 * coordinates from the launch bundle, adds a marker there and creates both list adapters. initData
 * posts the position and the keyword to the shop endpoint, and puts the reply into whichever list
 * isSearch selected when the request was sent. onClick and onBackPressed switch between map mode
 * and search mode by changing view visibility. The activity's lifecycle methods pass each call on
 * to the MapView.
 */
package com.evnorix.xianyunyueqi.ui.activity.map;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.MoreShopBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.home.ShopInfoActivity;
import com.evnorix.xianyunyueqi.ui.adapter.MoreShopAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.MoreShopSearchAdapter;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreShopActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapClickListener {
    private ImageView ivBack;
    private EditText etKeyword;
    private ImageView ivClear;
    private TextView tvSearch;
    private LinearLayout llSearchInfo;
    private TextView tvSearchNum;
    private RecyclerView rvSearchInfo;
    private RelativeLayout rlMapInfo;
    private MapView mapView;
    private RecyclerView rvInfo;
    /**
     * Taken from mapView only once, guarded by the null check in initView.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private LatLng latlng;
    private Marker marker;
    private MarkerOptions markerOption;
    private String keyword = "";
    /**
     * Mode read by initData when the request is sent: true fills mSearchList, false fills mList.
     */
    private boolean isSearch = false;
    /**
     * Kept as strings from the bundle; they are parsed to doubles for the map and sent unchanged
     * in the request.
     */
    private String latitude;
    private String longitude;
    private Bundle bundle;
    private List<MoreShopBean.DataBean> mList;
    private MoreShopAdapter moreShopAdapter;
    private List<MoreShopBean.DataBean> mSearchList;
    private MoreShopSearchAdapter moreShopSearchAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_more_shop;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etKeyword = (EditText) findViewById(R.id.et_keyword);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        llSearchInfo = (LinearLayout) findViewById(R.id.ll_search_info);
        tvSearchNum = (TextView) findViewById(R.id.tv_search_num);
        rvSearchInfo = (RecyclerView) findViewById(R.id.rv_search_info);
        rlMapInfo = (RelativeLayout) findViewById(R.id.rl_map_info);
        mapView = (MapView) findViewById(R.id.map);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);


        // The span covers indices 4 to 14, from the opening parenthesis to the end of the
        // 14-character hint, and draws that part at 70% size.
        SpannableString ss = new SpannableString("搜索门店(仅限中国大陆地区)");
        RelativeSizeSpan spanSizes = new RelativeSizeSpan(0.7f);
        ss.setSpan(spanSizes, 4, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        etKeyword.setHint(ss);

        // The MapView needs onCreate with the saved state before getMap is used;
        // onSaveInstanceState below writes that state.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setLogoPosition(2);
            mUiSettings.setZoomControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);

        }

        bundle = getBundle();
        latitude = bundle.getString("LAT");
        longitude = bundle.getString("LNG");
        // Double.parseDouble throws on a null or non-numeric value, so the bundle must carry LAT
        // and LNG as decimal strings.
        latlng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        // The camera is first placed at the target with zoom 14, tilt 30 and bearing 0; zoomTo
        // then changes only the zoom, so the view ends at zoom 12 over the same point.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 14, 30, 0)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        // The starting point gets a marker with an empty title and snippet.
        addMarkersToMap(latlng, "", "");

        // Both adapters must exist before any response arrives, because doWork writes to them.
        initAdapter();
        initSearchAdapter();

        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    private void initAdapter() {
        mList = new ArrayList<>();
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        moreShopAdapter = new MoreShopAdapter(mContext, R.layout.item_shop, mList);
        moreShopAdapter.setData(mList);
        moreShopAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // The detail screen receives the shop id and the server-supplied distance for the
                // tapped row.
                bundle.putString("ShopId", mList.get(position).getShopId());
                bundle.putString("Distance", mList.get(position).getDistance());
                startBundleActivity(ShopInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvInfo.setAdapter(moreShopAdapter);
        rvInfo.setItemAnimator(null);
    }

    private void initSearchAdapter() {
        mSearchList = new ArrayList<>();
        rvSearchInfo.setLayoutManager(new LinearLayoutManager(mContext));
        moreShopSearchAdapter = new MoreShopSearchAdapter(mContext, R.layout.item_shop_search, mSearchList);
        moreShopSearchAdapter.setData(mSearchList);
        moreShopSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("ShopId", mSearchList.get(position).getShopId());
                bundle.putString("Distance", mSearchList.get(position).getDistance());
                startBundleActivity(ShopInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvSearchInfo.setAdapter(moreShopSearchAdapter);
        rvSearchInfo.setItemAnimator(null);
    }



    /**
     * Combines layout and hide flags so the content is drawn behind the navigation and status bars
     * while both are hidden.
     */
    public static void hideBottomUI(View view) {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky from API 19. Older versions fall back to low-profile mode.
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        view.setSystemUiVisibility(uiFlags);
    }

    /**
     * A single request serves both lists. isSearch, taken when the request is sent, decides which
     * list receives the data.
     */
    @Override
    public void initData() {
        // Example: a search is sent and the user presses back before the reply arrives; search is
        // still true, so the results go to the hidden search list.
        final boolean search = isSearch;
        try {
            // The request is built directly, with the stored user token as the Authorization
            // header, or an empty string if none is stored.
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/homes/my/getShopList", Consts.POST);
            mRequest.add("lon", longitude);
            mRequest.add("lat", latitude);
            mRequest.add("shopName", keyword);
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MoreShopBean>(mContext, true, MoreShopBean.class) {
                @Override
                public void doWork(MoreShopBean data, String code) {
                    // The target list is the one the request was sent for, so nearby shops that
                    // arrive after a search has started stay in the nearby list.
                    if (search) {
                        // Each reply replaces the whole list; there is no paging.
                        mSearchList.clear();
                        mSearchList.addAll(data.getData());
                        moreShopSearchAdapter.setData(mSearchList);
                        moreShopSearchAdapter.notifyDataSetChanged();
                        // The header count comes from the list size; three shops give
                        // "查询结果(3家门店)".
                        tvSearchNum.setText("查询结果(" + mSearchList.size() + "家门店)");
                    } else {
                        mList.clear();
                        mList.addAll(data.getData());
                        moreShopAdapter.setData(mList);
                        moreShopAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);

                }
            }, true, true);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // In search mode the back icon returns to map mode and clears isSearch; on the map
                // it closes the screen.
                if (llSearchInfo.getVisibility() == View.VISIBLE) {
                    isSearch = false;
                    rlMapInfo.setVisibility(View.VISIBLE);
                    tvSearch.setVisibility(View.VISIBLE);
                    llSearchInfo.setVisibility(View.GONE);
                    ivClear.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.iv_clear:
                // Clearing stays in search mode and sends a request with an empty shopName into
                // the search list.
                keyword = "";
                etKeyword.setText(keyword);
                isSearch = true;
                initData();
                break;
            case R.id.tv_search:
                // The keyword is trimmed before the request; the views then switch to search mode,
                // and isSearch is set before initData reads it.
                keyword = etKeyword.getText().toString().trim();
                rlMapInfo.setVisibility(View.GONE);
                tvSearch.setVisibility(View.GONE);
                llSearchInfo.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.VISIBLE);
                isSearch = true;
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * moveCamera jumps to the new position without animation.
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    private void addMarkersToMap(LatLng latlng, String title, String content) {
        // The icon is decoded from a drawable resource; the marker is draggable and its options
        // are kept in markerOption.
        markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.iv_daohang)));
        LogUtils.e("标题为：" + title);
        markerOption.position(latlng);
        markerOption.title(title);
        markerOption.snippet(content);
        markerOption.draggable(true);

        // marker holds only the most recently added marker.
        marker = aMap.addMarker(markerOption);
    }

    private void addMarkersMoreMap(LatLng latlng, String title, String content) {
        markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.address_edit)));
        LogUtils.e("标题为：" + title);
        markerOption.position(latlng);
        markerOption.title(title);
        markerOption.snippet(content);
        markerOption.draggable(true);
        marker = aMap.addMarker(markerOption);
    }


    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false does not consume the tap, so the map's default marker handling still
        // runs.
        return false;
    }

    @Override
    public void onBackPressed() {
        // System back mirrors the back icon: it leaves search mode when the results are visible
        // and otherwise performs the default back.
        if (llSearchInfo.getVisibility() == View.VISIBLE) {
            rlMapInfo.setVisibility(View.VISIBLE);
            tvSearch.setVisibility(View.VISIBLE);
            llSearchInfo.setVisibility(View.GONE);
            ivClear.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is told of every activity resume, pause and destroy.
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
        // Map state goes into the same bundle that initView later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
