/*
 * Drives a home screen that first locates the device, then shows the nearest shop, the user's
 * points progress and a list of home items fetched from the server. Startup runs
 * checkLocationService, which either sends the user to the system location settings (resuming
 * through onActivityResult) or asks for the location permission group. A grant starts a one-shot
 * AMap fix whose listener writes latitude, longitude and city into static Consts fields and then
 * calls getHomeInfo, which posts those coordinates with the stored token and fills the views and
 * the list adapter from the reply. Pull-to-refresh re-enters this chain at getHomeInfo and the
 * retry button at checkLocationService. Two other taps fetch a brand list and an online-shop list
 * and show each in a bottom dialog built fresh for every response.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseFragment;
import com.evnorix.xianyunyueqi.bean.HomeBean;
import com.evnorix.xianyunyueqi.bean.PinPaiListBean;
import com.evnorix.xianyunyueqi.bean.ShopOnlineBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.home.MemberInfoActivity;
import com.evnorix.xianyunyueqi.ui.activity.home.ShopInfoActivity;
import com.evnorix.xianyunyueqi.ui.activity.mall.ShopActivity;
import com.evnorix.xianyunyueqi.ui.activity.map.MoreShopActivity;
import com.evnorix.xianyunyueqi.ui.adapter.HomeAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.PinPaiAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.ShopOnlineAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmDialog;
import com.evnorix.xianyunyueqi.utils.DianShangUtil;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.NetworkUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.RuntimeRationale;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.MultipleStatusView2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Status feedback goes through layMultiLayout, which switches between loading, empty, error and
 * content states, while isLayoutRefresh decides whether the full-screen loading state is used at
 * all.
 */
public class Fragment1 extends BaseFragment {


    private static final String TAG = "Fragment1";
    /**
     * Request code handed to startActivityForResult for the system location settings screen;
     * onActivityResult matches on it to continue with the permission request.
     */
    private static final int LOCATION_SERVICCE = 4;
    private MultipleStatusView2 layMultiLayout;
    private TextView tvTitle;
    private HomeBean.DataBean homeBean;
    private RecyclerView rvInfo;
    /**
     * initAdapter replaces this with a new list, and that instance is then shared with homeAdapter
     * and refilled in place by each home response.
     */
    private List<HomeBean.DataBean.HomesBean> mList = new ArrayList<>();
    private HomeAdapter homeAdapter;
    /**
     * The user's current points, parsed from the home reply's myNum.
     */
    private int myJifen;
    /**
     * Points still missing before the next level: next threshold minus myJifen, left unchanged
     * when the user is already at the top level.
     */
    private int needJiFen;
    private SmartRefreshLayout refreshLayout;
    private List<PinPaiListBean.DataBean> mPinPaiList = new ArrayList<>();
    private PinPaiAdapter pinPaiAdapter;
    private Dialog pinpaiDialog;
    private ImageView ivPinPaiClose;
    private RecyclerView rvPinPai;
    private List<ShopOnlineBean.DataBean> mShopOnlineList = new ArrayList<>();
    private ShopOnlineAdapter shopOnlineAdapter;
    private ImageView ivShopOnlineClose;
    private RecyclerView rvShopOnline;
    private Dialog shopOnlineDialog;
    private ProgressBar progress;
    private TextView tvShengjiJifen;
    /**
     * Maximum of the progress bar: the next-level threshold, or the user's own points at the top
     * level so the bar shows full.
     */
    private int shengjiJifen;
    private Bundle bundle;
    private TextView tvShopName;
    private TextView tvDistance;
    private TextView tvMoreShop;
    private TextView tvCurrentJifen;
    private TextView tvNeedJifen;
    private TextView tvShengji;
    private LinearLayout llXianyunShop;
    private LinearLayout llDianshang;
    private TextView tvXianyunName;
    private TextView tvXianyunDesc;
    private TextView tvDianshangName;
    private TextView tvDianshangDesc;
    /**
     * Becomes true on the first pull-to-refresh and nothing here sets it back, so from then on
     * getHomeInfo and requestPermission skip the full-screen loading state and only the refresh
     * header shows progress.
     */
    private boolean isLayoutRefresh = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment1;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        layMultiLayout = (MultipleStatusView2) view.findViewById(R.id.lay_multi_layout);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvMoreShop = (TextView) view.findViewById(R.id.tv_more_shop);
        tvCurrentJifen = (TextView) view.findViewById(R.id.tv_current_jifen);
        tvShengjiJifen = (TextView) view.findViewById(R.id.tv_shengji_jifen);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        tvNeedJifen = (TextView) view.findViewById(R.id.tv_need_jifen);
        tvShengji = (TextView) view.findViewById(R.id.tv_shengji);

        llXianyunShop = (LinearLayout) view.findViewById(R.id.ll_xianyun_shop);
        tvXianyunName = (TextView) view.findViewById(R.id.tv_xianyun_name);
        tvXianyunDesc = (TextView) view.findViewById(R.id.tv_xianyun_desc);

        llDianshang = (LinearLayout) view.findViewById(R.id.ll_dianshang);
        tvDianshangName = (TextView) view.findViewById(R.id.tv_dianshang_name);
        tvDianshangDesc = (TextView) view.findViewById(R.id.tv_dianshang_desc);

        rvInfo = (RecyclerView) view.findViewById(R.id.rv_info);
        // The adapter must exist before any request starts below, because the home response writes
        // straight into homeAdapter and mList.
        initAdapter();

        layMultiLayout.setStrEmpty("数据获取失败，点击重新获取数据");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
        initLayoutRefresh(refreshLayout);
        // Only pull-down refresh is used, which is why onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reuses the coordinates already stored in Consts instead of locating
                // the device again.
                isLayoutRefresh = true;
                getHomeInfo();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });


        layMultiLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the whole chain, so a user who has since enabled location or
                // granted the permission gets a new fix and a new request.
                checkLocationService();

            }
        });
        // Entry point of the startup flow: location service check, then permission, then location
        // fix, then home data.
        checkLocationService();

        // The fragment itself is the click listener; onClick dispatches on the view id, and the
        // close buttons of both dialogs are routed to it as well.
        tvShopName.setOnClickListener(this);
        tvMoreShop.setOnClickListener(this);
        tvNeedJifen.setOnClickListener(this);
        tvShengji.setOnClickListener(this);

        llXianyunShop.setOnClickListener(this);
        llDianshang.setOnClickListener(this);
    }


    /**
     * Gates all location work on the device location service: when it is off, the empty state is
     * shown and a confirm dialog offers the system settings screen; otherwise it goes straight to
     * the runtime permission request.
     */
    private void checkLocationService() {
        //查看定位服务是否启用
        if (!NetworkUtil.isLocServiceEnable(mContext)) {
            layMultiLayout.showEmpty();

            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "请开启定位服务，并允许访问你的位置", "取消", "去开启");
            confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                @Override
                public void onCancleClick() {

                }

                @Override
                public void onSureClick() {
                    //跳转GPS设置界面
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    // The result comes back in onActivityResult under LOCATION_SERVICCE, which
                    // calls requestPermission whatever the result code, so returning from settings
                    // always continues to the permission step.
                    startActivityForResult(intent, LOCATION_SERVICCE);
                }
            });
            confirmDialog.show();
        } else {
            requestPermission(Permission.Group.LOCATION);
        }
    }

    /**
     * Asks for the given runtime permissions through AndPermission with a RuntimeRationale; a
     * grant leads to initMap, a denial leaves the error state shown, from which the retry button
     * starts checkLocationService again.
     */
    private void requestPermission(String... permissions) {
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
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
                        layMultiLayout.showError();
                    }
                }).start();
    }

    /**
     * 初始化定位
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Public holders for the client and options built in initMap; the listener reads
     * mLocationClient to stop it after a good fix.
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Builds a new client and options on each call and starts a high-accuracy request with address
     * lookup and mock locations refused; setOnceLocation(true) asks for a single fix, and the
     * listener below stops the client once that fix succeeds.
     */
    private void initMap() {

        //初始化client
        mLocationClient = new AMapLocationClient(mContext);
        // 设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
//初始化定位参数
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
//设置是否只定位一次
        mLocationOption.setOnceLocation(true);
//设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
//设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000 * 60 * 2);
        // With false, the single fix does not wait to pick the freshest of several results; Wi-Fi
        // scanning and the location cache are enabled by the next two settings.
        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setWifiScan(true);
        mLocationOption.setLocationCacheEnable(true);
//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    //声明AMapLocationListener接口.获取定位信息
    public AMapLocationListener mLocationListener=new AMapLocationListener() {
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // A null result is ignored, leaving whatever status state is currently on screen.
        if (aLocation != null) {
            // Error code 0 means success; any other code shows the error state and logs the code
            // and its message.
            if (aLocation.getErrorCode() == 0) {
                //可在其中解析aLocation获取相应内容。
                int locationType = aLocation.getLocationType();//获取当前定位结果来源
                double accuracy = aLocation.getAccuracy();//获取定位精度
                String address = aLocation.getAddress();//获取当前的地址描述
                String Country = aLocation.getCountry();//获取国家信息
                String Province = aLocation.getProvince();//获取省信息
                String City = aLocation.getCity();//获取城市信息
                String District = aLocation.getDistrict();//获取城区信息
                String Street = aLocation.getStreet();//获取街道信息
                String StreetNumber = aLocation.getStreetNum();//获取街道信息中的门牌号信息
                String CityCode = aLocation.getCityCode();//获取城市编码
                String AdCode = aLocation.getAdCode();//获取地区编码
                // Coordinates are stored as strings in static Consts fields so getHomeInfo, the
                // more-shops screen and later refreshes can read them without keeping the location
                // object.
                Consts.Latitude = String.valueOf(aLocation.getLatitude());
                Consts.Longitude = String.valueOf(aLocation.getLongitude());
                Consts.City = aLocation.getCity();
                LogUtils.e("经纬度：" + aLocation.getLatitude() + "," + aLocation.getLongitude()
                        + "=所在城市：" + aLocation.getCountry() + aLocation.getProvince() + aLocation.getCity()
                        + "==城区：" + aLocation.getDistrict() + "==街道：" + aLocation.getStreet() + "==街道门牌号：" + aLocation.getStreetNum() + "==地址："
                        + aLocation.getAddress());
                LogUtils.e("其他信息：" + aLocation.getAoiName() + "," + aLocation.getDescription() + "," + aLocation.getPoiName());
                // Stopping after the first good fix ends location updates for this client before
                // the home request is sent.
                mLocationClient.stopLocation();
                // Home data is requested only when both coordinate strings are non-empty.
                if(!TextUtils.isEmpty(Consts.Latitude) && !TextUtils.isEmpty(Consts.Longitude)) {
                    getHomeInfo();//首页数据
                }
            } else {
                //定位失败:
                layMultiLayout.showError();
                //错误码、错误信息
                LogUtils.e("location Error, ErrCode:"
                        + aLocation.getErrorCode() + ", errInfo:"
                        + aLocation.getErrorInfo());

            }
        }
    }
};


    @Override
    public void initData() {

    }


    /**
     * 首页数据
     */
    private void getHomeInfo() {
        // The full-screen loading state is used only before the first pull-to-refresh; after that
        // the refresh header is the only progress shown.
        if (!isLayoutRefresh) {
            layMultiLayout.showLoading();
        }
        try {

            // Builds a POST to the home endpoint carrying lon and lat from Consts and the saved
            // user token as the Authorization header, with an empty string when no token is
            // stored; the mRequest field is overwritten by each request this fragment builds.
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/homes/my/getHome", Consts.POST);
            mRequest.add("lon",Consts.Longitude);
            mRequest.add("lat",Consts.Latitude);
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HomeBean>(mContext, true, HomeBean.class) {
                @Override
                public void doWork(HomeBean data, String code) {
                    // homeBean keeps the last successful reply; onClick later reads the shop id
                    // and distance from it.
                    homeBean = data.getData();
                    tvTitle.setText(homeBean.getLbl());

                    tvShopName.setText(homeBean.getShop().getShopName());
                    // The server distance is treated as metres in a string, e.g. "850" becomes
                    // "850.0m" because the float is concatenated directly.
                    float distanceInt = Float.valueOf(homeBean.getShop().getDistance());
                    String distance = "";
                    if(distanceInt<1000){
                        distance = distanceInt+"m";
                    }else{
                        float distanceKm = (float) (distanceInt/1000.0);
                        // Values of 1000 or more become kilometres rounded to one decimal, e.g.
                        // 2367 gives 2.367, times 10 is 23.67, rounded to 24, divided by 10 shows
                        // "2.4km".
                        float roundedKm = Math.round(distanceKm*10)/10.0f;  //保留一位小数
                        distance = roundedKm+"km";
                    }
                    tvDistance.setText(distance);

                    myJifen = Integer.parseInt(homeBean.getMyNum());
                    // A next threshold of "0" marks the top level: the hint text changes and the
                    // bar's max becomes the user's own points.
                    if (homeBean.getNextNum().equals("0")) {
                        tvNeedJifen.setText("当前已是最高等级");
                        shengjiJifen = myJifen;
                    } else {
                        // Example: myNum "300" and nextNum "500" give needJiFen 200, bar max 500
                        // and progress 300.
                        needJiFen = Integer.parseInt(homeBean.getNextNum()) - myJifen;
                        shengjiJifen = Integer.parseInt(homeBean.getNextNum());
                        tvNeedJifen.setText("再积" + needJiFen + "分可升级得好礼");
                    }
                    tvCurrentJifen.setText(homeBean.getMyNum());
                    tvShengjiJifen.setText(homeBean.getNextNum());
                    // Max is set before progress so the progress value is applied against the new
                    // range.
                    progress.setMax(shengjiJifen);
                    progress.setProgress(myJifen);

                    // The shared list is cleared and refilled in place, so homeAdapter, which
                    // holds the same instance, sees the new items after notifyDataSetChanged.
                    mList.clear();
                    mList.addAll(homeBean.getHomes());
                    homeAdapter.setData(mList);
                    homeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    // Runs after either outcome: it ends the refresh animation and shows the
                    // content, then switches to the error state when the request failed, so on
                    // failure the error view is what remains.
                    super.onFinally(obj, code, isSucceed);
                    refreshLayout.finishRefresh();
                    layMultiLayout.showContent();
                    if (!isSucceed) {
                        layMultiLayout.showError();
                    }
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * Creates the list instance shared with the adapter; this must run before getHomeInfo can
     * deliver data.
     */
    private void initAdapter() {
        mList = new ArrayList<>();
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        homeAdapter = new HomeAdapter(mContext, R.layout.item_home, mList);
        homeAdapter.setData(mList);
        rvInfo.setAdapter(homeAdapter);
        // Item animations are turned off, so full-list notifyDataSetChanged updates redraw without
        // animation.
        rvInfo.setItemAnimator(null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id, covering both the main screen views and the close
        // buttons inside the two dialogs.
        switch (v.getId()) {
            case R.id.iv_pinpai_close:

                // The null check covers a close click arriving before any brand dialog has been
                // built.
                if (pinpaiDialog != null) {
                    pinpaiDialog.dismiss();
                }

                break;
            case R.id.iv_shop_online_close:
                if (shopOnlineDialog != null) {
                    shopOnlineDialog.dismiss();
                }
                break;

            // Sends the shop id and distance taken from the last home response held in homeBean.
            case R.id.tv_shop_name:
                bundle = new Bundle();
                bundle.putString("ShopId", homeBean.getShop().getShopId());
                bundle.putString("Distance", homeBean.getShop().getDistance());
                startBundleActivity(ShopInfoActivity.class, bundle);
                break;
            // Passes the coordinates stored by the location listener, as strings, under LAT and
            // LNG.
            case R.id.tv_more_shop:
                bundle = new Bundle();
                bundle.putString("LAT", Consts.Latitude);
                bundle.putString("LNG", Consts.Longitude);
                startBundleActivity(MoreShopActivity.class, bundle);
                break;

            // Both the points hint and the upgrade text open the same member screen.
            case R.id.tv_need_jifen:
            case R.id.tv_shengji:
                startActivity(MemberInfoActivity.class);
                break;

            // Each tap fetches the list again from the server and builds a new dialog on success.
            case R.id.ll_xianyun_shop:
                getPinPai();
                break;
            case R.id.ll_dianshang:
                getDianShang();
                break;
            default:
                break;
        }
    }


    /**
     * 品牌列表
     */
    private void getPinPai() {
        // Fetches the brand list with a POST built by HttpIP.HttpRequestHeader, with no
        // coordinates added; on success the shared mPinPaiList is refilled and a dialog is built
        // to show it, and on failure no dialog appears.
        try {

            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getBrand", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinPaiListBean>(mContext, true, PinPaiListBean.class) {
                @Override
                public void doWork(PinPaiListBean data, String code) {
                    mPinPaiList.clear();
                    mPinPaiList.addAll(data.getData());
                    initPinPaiDialog();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 品牌列表
     */
    private void initPinPaiDialog() {
        // A new dialog, view and adapter are created for every successful fetch, replacing the
        // references held in the fields, so the close button and item taps act on the dialog that
        // is current.
        pinpaiDialog = new Dialog(mContext, R.style.CustomDialog);
        View pinpaiView = View.inflate(mContext, R.layout.dialog_pinpai, null);
        ivPinPaiClose = (ImageView) pinpaiView.findViewById(R.id.iv_pinpai_close);

        rvPinPai = (RecyclerView) pinpaiView.findViewById(R.id.rv_pinpai);
        // Brands are laid out in a two-column grid over the shared mPinPaiList.
        rvPinPai.setLayoutManager(new GridLayoutManager(mContext, 2));
        pinPaiAdapter = new PinPaiAdapter(mContext, R.layout.item_pinpai, mPinPaiList);
        pinPaiAdapter.notifyDataSetChanged();
        rvPinPai.setAdapter(pinPaiAdapter);
        rvPinPai.setItemAnimator(null);

        pinPaiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // A brand tap closes the dialog before opening the shop screen for that brand.
                if (pinpaiDialog != null) {
                    pinpaiDialog.dismiss();
                }
                Consts.SHAOPINTEX = 1;
                Bundle bundle = new Bundle();
                // position indexes mPinPaiList, the same list the adapter was built on, so it
                // matches the tapped cell.
                bundle.putString("ID", mPinPaiList.get(position).getBrandId());
                bundle.putString("Logo", mPinPaiList.get(position).getLogo2());
                startBundleActivity(ShopActivity.class, bundle);


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivPinPaiClose.setOnClickListener(this);

        pinpaiDialog.setContentView(pinpaiView);
        Window window = pinpaiDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The dialog sits at the bottom at full width and content height, capped at two thirds of
        // the screen: measuring the decor view with UNSPECIFIED specs gives its natural height,
        // e.g. on a 1920 px screen the cap is 1280 px, so content measuring 1500 px is shown at
        // 1280 while 900 px stays wrap-content.
        View decorView = pinpaiDialog.getWindow().getDecorView();
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int screenHeight = (int) (ScreenUtils.getScreenHeight(mContext) / 3f * 2);
        if (decorView.getMeasuredHeight() >= screenHeight) {
            attributes.height = screenHeight;
        }
        Log.e(TAG, "initPinPaiDialog: " + decorView.getMeasuredHeight());
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.pop_animation_bottom);//添加动画
        pinpaiDialog.show();
    }

    /**
     * 电商对接列表
     */
    private void getDianShang() {
        // Same pattern as getPinPai for the online-shop links: on success mShopOnlineList is
        // refilled in place and a new bottom dialog is built to show it.
        try {

            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/mallLink", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopOnlineBean>(mContext, true, ShopOnlineBean.class) {
                @Override
                public void doWork(ShopOnlineBean data, String code) {
                    mShopOnlineList.clear();
                    mShopOnlineList.addAll(data.getData());
                    initShopOnlineDialog();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }

    /**
     * 电商对接
     */
    private void initShopOnlineDialog() {
        // Builds a fresh dialog and a single-column adapter over the shared mShopOnlineList,
        // replacing the previous dialog reference.
        shopOnlineDialog = new Dialog(mContext, R.style.CustomDialog);
        View shopOnlineView = View.inflate(mContext, R.layout.dialog_shop_online, null);
        ivShopOnlineClose = (ImageView) shopOnlineView.findViewById(R.id.iv_shop_online_close);

        rvShopOnline = (RecyclerView) shopOnlineView.findViewById(R.id.rv_shop_online);
        rvShopOnline.setLayoutManager(new LinearLayoutManager(mContext));
        shopOnlineAdapter = new ShopOnlineAdapter(mContext, R.layout.item_shop_online, mShopOnlineList);
        shopOnlineAdapter.setData(mShopOnlineList);
        rvShopOnline.setAdapter(shopOnlineAdapter);
        rvShopOnline.setItemAnimator(null);

        shopOnlineAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // An empty link only shows a toast and leaves the dialog open; any other link
                // closes the dialog first.
                if (TextUtils.isEmpty(mShopOnlineList.get(position).getUrl())) {
                    showToast("跳转链接为空");
                } else {
                    if (shopOnlineDialog != null) {
                        shopOnlineDialog.dismiss();
                    }
                    // Links starting with "taobao" are passed whole to DianShangUtil.toTBshop; any
                    // other link is read as key=value pairs joined by '&', and only the value of
                    // the first pair is used as the shop id for toJDshop.
                    if (mShopOnlineList.get(position).getUrl().startsWith("taobao")) {
                        DianShangUtil.toTBshop(mContext, mShopOnlineList.get(position).getUrl());
                    } else {
                        String jdShopId = "";
                        String[] jdUrlArray = mShopOnlineList.get(position).getUrl().split("&");
                        if (jdUrlArray.length > 0) {
                            // 第一段形如 key=value，没有值时保持为空
                            String[] keyValue = jdUrlArray[0].split("=");
                            // Example: "shopId=123&from=app" gives the first piece "shopId=123"
                            // and the id "123"; a first piece without '=' or with nothing after it
                            // leaves the id empty, and the not-found toast is shown.
                            if (keyValue.length > 1) {
                                jdShopId = keyValue[1];
                            }
                        }
                        Log.e(TAG, "jdShopId: " + jdShopId);
                        if (!TextUtils.isEmpty(jdShopId)) {
                            DianShangUtil.toJDshop(mContext, jdShopId);
                        } else {
                            ToastUtil.showToast(mContext, "未找到该商品");
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        ivShopOnlineClose.setOnClickListener(this);

        shopOnlineDialog.setContentView(shopOnlineView);
        Window window = shopOnlineDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Same sizing rule as the brand dialog: natural height measured with UNSPECIFIED specs,
        // capped at two thirds of the screen height.
        View decorView = shopOnlineDialog.getWindow().getDecorView();
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int screenHeight = (int) (ScreenUtils.getScreenHeight(mContext) / 3f * 2);
        if (decorView.getMeasuredHeight() >= screenHeight) {
            attributes.height = screenHeight;
        }
        Log.e(TAG, "initPinPaiDialog: " + decorView.getMeasuredHeight());
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.pop_animation_bottom);//添加动画
        shopOnlineDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only LOCATION_SERVICCE is handled: coming back from the settings screen resumes at the
        // permission request, and every other request code is passed over.
        switch (requestCode) {
            case LOCATION_SERVICCE://手机设置界面，开启定位服务
                requestPermission(Permission.Group.LOCATION);
                break;
            default:
                break;
        }

    }
}
