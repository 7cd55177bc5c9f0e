/*
 * Drives one brand's shop screen, keyed by the brand id passed in under "ID". It has a home area
 * with four radio-selected sections and bottom-bar panels for all products, categories and the
 * cart. Every server call goes through CallServer with brandId, and each success callback replaces
 * or appends rows in a list it shares with the matching adapter, then notifies that adapter. The
 * three paged lists share refreshSuccess, refreshNoData and refreshError, which branch on whether
 * the page is 1. One VideoView is moved between video rows, and releaseVideoView runs on each
 * section or panel switch, on pause and on destroy. Cart totals and the select-all box are rebuilt
 * by getCheckData from the rows' check flags.
 */
package com.evnorix.xianyunyueqi.ui.activity.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.dueeeke.videoplayer.util.L;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.GouWuCheListBean;
import com.evnorix.xianyunyueqi.bean.MallListBean;
import com.evnorix.xianyunyueqi.bean.ShopBaoBeiListBean;
import com.evnorix.xianyunyueqi.bean.ShopHuoDongListBean;
import com.evnorix.xianyunyueqi.bean.ShopTuiJianBean;
import com.evnorix.xianyunyueqi.bean.ShopVideoListBean;
import com.evnorix.xianyunyueqi.bean.TypeListBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.home.MemberInfoActivity;
import com.evnorix.xianyunyueqi.ui.activity.home.SearchActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.ContentHtmlActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.activity.order.ConfirmOrderActivity;
import com.evnorix.xianyunyueqi.ui.adapter.MallAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.ShopGouWuCheAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.ShopHomeBaoBeiAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.ShopHuoDongAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.ShopTuiJianAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.ShopVideoAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.TypeAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmTitleDialog;
import com.evnorix.xianyunyueqi.utils.BigDecimalUtils;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.NetworkUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.Utils;
import com.evnorix.xianyunyueqi.view.CircleImageView;
import com.evnorix.xianyunyueqi.view.GridDividerItemDecoration;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The shown panel is recorded in the static Consts.SHAOPINTEX, which onResume reads back. The
 * values are 1 for rlHome, 2 for llAllBaobei, 3 for llChooseType, 4 for llGouwuche and 5 when the
 * member page is opened.
 */
public class ShopActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches together with result code 2; any other pair of
     * codes is ignored.
     */
    private static final int SEARCH = 1;

    private RelativeLayout rlHome;
    private ImageView ivShopBg;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private ImageView ivSearch;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;

    private RecyclerView rvTuijian;
    private LinearLayout llBaobei;
    private TextView tvZonghe;
    private TextView tvXiaoliang;
    private TextView tvXinpin;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private ImageView ivPrice;
    private SmartRefreshLayout refreshLayoutBaobei;
    private MultipleStatusView layMultiLayoutBaobei;
    private RecyclerView rvBaobei;
    private CardView cvHuodong;
    private RecyclerView rvHuodong;
    private SmartRefreshLayout refreshLayoutVideo;
    private MultipleStatusView layMultiLayoutVideo;
    private RecyclerView rvVideo;
    private LinearLayout llAllBaobei;
    private LinearLayout llAllSearch;
    private TextView tvSearchContent;
    private TextView tvAllZonghe;
    private TextView tvAllXiaoliang;
    private TextView tvAllXinpin;
    private LinearLayout llAllPrice;
    private TextView tvAllPrice;
    private ImageView ivAllPrice;
    private SmartRefreshLayout refreshLayoutAll;
    private MultipleStatusView layMultiLayoutAll;
    private RecyclerView rvAll;
    private LinearLayout llChooseType;
    private TextView tvTypeName;
    private RecyclerView rvType;
    private LinearLayout llGouwuche;
    private TextView tvEdit;
    private TextView tvDel;
    private RecyclerView rvGouwuche;
    private LinearLayout llCheck;
    private ImageView ivCheck;
    private LinearLayout llGouwucheAllPrice;
    private TextView tvGouwuchePrice;
    private Button tvJiesuan;
    private CircleImageView civLogo;
    private LinearLayout llBottomAllBaobei;
    private ImageView ivBottomAllBaobei;
    private TextView tvBottomAllBaobei;
    private LinearLayout llType;
    private ImageView ivType;
    private TextView tvType;
    private LinearLayout llBottomGouwuche;
    private ImageView ivBottomGouwuche;
    private TextView tvBottomGouwuche;
    private LinearLayout llMember;
    private ImageView ivMember;
    private TextView tvMember;
    private MultipleStatusView layMultiLayoutCart;

    /**
     * Page counters start at 1. Each paged list pairs its counter with a flag that is true only
     * while a pull-to-refresh is running, and that flag suppresses the full-screen loading view
     * for the list's first page.
     */
    private int baobeiPage = 1;
    private boolean isLayoutRefreshBaoBei = false;
    private int videoPage = 1;
    private boolean isLayoutRefreshVideo = false;
    private int allBaobeiPage = 1;
    private boolean isLayoutRefreshAllBaoBei = false;
    /**
     * Holds the five section radio buttons in order, so indices 0 to 4 in setTextSize map to rb1
     * to rb5.
     */
    private List<RadioButton> mRadioList = new ArrayList<RadioButton>();
    /**
     * Each list is created once in its init method and handed to its adapter. Fetches change it in
     * place with clear and addAll rather than replacing it.
     */
    private List<ShopTuiJianBean.DataBean.HiListBean> mTuiJianList;
    private List<ShopBaoBeiListBean.DataBean.RecordsBean> mHomeBaobeiList;
    private List<ShopHuoDongListBean.DataBean> mHuoDongList;
    private List<ShopVideoListBean.DataBean.RecordsBean> mHomeVideoList;
    private List<MallListBean.DataBean.RecordsBean> mAllBaobeiList;
    private List<TypeListBean.DataBean.ListBean> mTypeList;
    private List<GouWuCheListBean.DataBean> mGouWuCheList;
    private ShopTuiJianAdapter shopTuiJianAdapter;
    private ShopHomeBaoBeiAdapter shopHomeBaoBeiAdapter;
    private ShopHuoDongAdapter shopHuoDongAdapter;
    private ShopVideoAdapter shopVideoAdapter;
    private MallAdapter mallAdapter;
    private TypeAdapter typeAdapter;
    private ShopGouWuCheAdapter shopGouWuCheAdapter;
    /**
     * Search text sent as proName by both getHomeMallList and getAllBaoBeiList. It starts empty
     * and changes only through onActivityResult or event 15.
     */
    private String keyword = "";
    /**
     * Sort code for the home product list: the tabs set 0, 1 or 2, and the price control
     * alternates 3 and 4. allFlag is the same kind of code for the all-products panel, kept
     * separate so each panel holds its own sort.
     */
    private int flag = 0;
    private int allFlag = 0;
    /**
     * Select-all state. getCheckData sets it true when every cart row is checked, and also when
     * the cart is empty, because 0 >= 0.
     */
    private boolean isAllCheck = true;
    /**
     * Decimal-string total of the checked rows, rebuilt from "0.00" on each getCheckData call.
     * productCount is the number of rows counted in that same pass.
     */
    private String allPrice="0.00";
    private int productCount = 0;
    /**
     * True while the cart is in edit mode. In that mode the bottom button deletes instead of
     * checking out, and getCheckData leaves the button text alone.
     */
    private boolean isDel=false;
    /**
     * Comma-joined cart ids of the checked rows. It is rebuilt on each tap of the bottom cart
     * button and sent by delMall.
     */
    private String shopCardIds="";
    private List<CheckMallBean> buyList=new ArrayList<>();
    private String logo2;
    /**
     * Scratch objects reused for outgoing navigation. bundle first holds this screen's own extras,
     * so brandId is copied out of it before any click handler replaces it.
     */
    private Bundle bundle;
    private Intent intent;
    private String brandId;
    /**
     * Category heading returned by getType; the category grid puts it in front of a category name
     * to build the label it passes on.
     */
    private String typeName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    /**
     * Binds the views, then builds every adapter before any listener is attached.
     * initHomeVideoAdapter creates the VideoView here, so the player exists before the radio
     * listener's releaseVideoView calls can run.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        rlHome = (RelativeLayout) findViewById(R.id.rl_home);
        ivShopBg = (ImageView) findViewById(R.id.iv_shop_bg);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        rgGroup = (RadioGroup) findViewById(R.id.rg_group);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rb3 = (RadioButton) findViewById(R.id.rb_3);
        rb4 = (RadioButton) findViewById(R.id.rb_4);
        rb5 = (RadioButton) findViewById(R.id.rb_5);
        rvTuijian = (RecyclerView) findViewById(R.id.rv_tuijian);
        llBaobei = (LinearLayout) findViewById(R.id.ll_baobei);
        tvZonghe = (TextView) findViewById(R.id.tv_zonghe);
        tvXiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        tvXinpin = (TextView) findViewById(R.id.tv_xinpin);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivPrice = (ImageView) findViewById(R.id.iv_price);
        refreshLayoutBaobei = (SmartRefreshLayout) findViewById(R.id.refreshLayout_baobei);
        layMultiLayoutBaobei = (MultipleStatusView) findViewById(R.id.lay_multi_layout_baobei);
        rvBaobei = (RecyclerView) findViewById(R.id.rv_baobei);
        cvHuodong = (CardView) findViewById(R.id.cv_huodong);
        rvHuodong = (RecyclerView) findViewById(R.id.rv_huodong);
        refreshLayoutVideo = (SmartRefreshLayout) findViewById(R.id.refreshLayout_video);
        layMultiLayoutVideo = (MultipleStatusView) findViewById(R.id.lay_multi_layout_video);
        rvVideo = (RecyclerView) findViewById(R.id.rv_video);
        llAllBaobei = (LinearLayout) findViewById(R.id.ll_all_baobei);
        llAllSearch = (LinearLayout) findViewById(R.id.ll_all_search);
        tvSearchContent = (TextView) findViewById(R.id.tv_search_content);
        tvAllZonghe = (TextView) findViewById(R.id.tv_all_zonghe);
        tvAllXiaoliang = (TextView) findViewById(R.id.tv_all_xiaoliang);
        tvAllXinpin = (TextView) findViewById(R.id.tv_all_xinpin);
        llAllPrice = (LinearLayout) findViewById(R.id.ll_all_price);
        tvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        ivAllPrice = (ImageView) findViewById(R.id.iv_all_price);
        refreshLayoutAll = (SmartRefreshLayout) findViewById(R.id.refreshLayout_all);
        layMultiLayoutAll = (MultipleStatusView) findViewById(R.id.lay_multi_layout_all);
        rvAll = (RecyclerView) findViewById(R.id.rv_all);
        llChooseType = (LinearLayout) findViewById(R.id.ll_choose_type);
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        rvType = (RecyclerView) findViewById(R.id.rv_type);
        llGouwuche = (LinearLayout) findViewById(R.id.ll_gouwuche);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvDel = (TextView) findViewById(R.id.tv_del);
        rvGouwuche = (RecyclerView) findViewById(R.id.rv_gouwuche);
        llCheck = (LinearLayout) findViewById(R.id.ll_check);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        llGouwucheAllPrice = (LinearLayout) findViewById(R.id.ll_gouwuche_all_price);
        tvGouwuchePrice = (TextView) findViewById(R.id.tv_gouwuche_price);
        tvJiesuan = (Button) findViewById(R.id.tv_jiesuan);
        civLogo = (CircleImageView) findViewById(R.id.civ_logo);
        llBottomAllBaobei = (LinearLayout) findViewById(R.id.ll_bottom_all_baobei);
        ivBottomAllBaobei = (ImageView) findViewById(R.id.iv_bottom_all_baobei);
        tvBottomAllBaobei = (TextView) findViewById(R.id.tv_bottom_all_baobei);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        ivType = (ImageView) findViewById(R.id.iv_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        llBottomGouwuche = (LinearLayout) findViewById(R.id.ll_bottom_gouwuche);
        ivBottomGouwuche = (ImageView) findViewById(R.id.iv_bottom_gouwuche);
        tvBottomGouwuche = (TextView) findViewById(R.id.tv_bottom_gouwuche);
        llMember = (LinearLayout) findViewById(R.id.ll_member);
        ivMember = (ImageView) findViewById(R.id.iv_member);
        tvMember = (TextView) findViewById(R.id.tv_member);
        layMultiLayoutCart = (MultipleStatusView) findViewById(R.id.lay_multi_layout_cart);

        // Empty-state text and icon that getGouWuCheList shows when the server returns no cart
        // rows.
        layMultiLayoutCart.setStrEmpty("暂无购物车哦~~");
        layMultiLayoutCart.setIconEmptyResources(R.mipmap.view_statues_empty);

        // Spacing decoration for the category grid, built from 20 dp converted to pixels for this
        // device's density.
        GridDividerItemDecoration gridDividerItemDecoration = new GridDividerItemDecoration(ScreenUtils.dip2px(mContext, 20), 0);
        rvType.addItemDecoration(gridDividerItemDecoration);

        // brandId is taken from the incoming extras and scopes every request this screen sends.
        bundle = getBundle();
        brandId = bundle.getString("ID");

        // The order of these additions fixes the indices that setTextSize uses.
        mRadioList.add(rb1);
        mRadioList.add(rb2);
        mRadioList.add(rb3);
        mRadioList.add(rb4);
        mRadioList.add(rb5);

        // Each init call creates its list and adapter. The three paged ones also send a first-page
        // request right away.
        initHomeTuiJianAdapter();
        initRefreshHomeBaoBei();
        initHomeHuoDongAdapter();
        initRefreshHomeVideo();
        initRefreshAllBaoBei();
        initTypeAdapter();
        initGouWuCheAdapter();

        // Shows exactly one of the four home sections. Every branch except rb_4 releases the
        // shared player first, while rb_4 tries to start playback in the first fully visible video
        // row.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        releaseVideoView();
                        rvTuijian.setVisibility(View.VISIBLE);
                        llBaobei.setVisibility(View.GONE);
                        cvHuodong.setVisibility(View.GONE);
                        refreshLayoutVideo.setVisibility(View.GONE);
                        setTextSize(0);
                        break;
                    case R.id.rb_2:
                        releaseVideoView();
                        rvTuijian.setVisibility(View.GONE);
                        llBaobei.setVisibility(View.VISIBLE);
                        cvHuodong.setVisibility(View.GONE);
                        refreshLayoutVideo.setVisibility(View.GONE);
                        setTextSize(1);
                        break;
                    case R.id.rb_3:
                        releaseVideoView();
                        rvTuijian.setVisibility(View.GONE);
                        llBaobei.setVisibility(View.GONE);
                        cvHuodong.setVisibility(View.VISIBLE);
                        refreshLayoutVideo.setVisibility(View.GONE);
                        setTextSize(2);
                        // Activities are already fetched in initData. This refetch, with the
                        // loading argument set, happens only when that first fetch left the list
                        // empty.
                        if (mHuoDongList.size() < 1) {
                            getHuoDongData(true);
                        }
                        break;
                    case R.id.rb_4:
                        autoPlayVideo(rvVideo);
                        rvTuijian.setVisibility(View.GONE);
                        llBaobei.setVisibility(View.GONE);
                        cvHuodong.setVisibility(View.GONE);
                        refreshLayoutVideo.setVisibility(View.VISIBLE);
                        setTextSize(3);
                        break;
                    // Does not change the visible section. It writes the shared Consts indices and
                    // posts event 14, the same code onEventBusCome handles by finishing this
                    // screen.
                    case R.id.rb_5:
                        releaseVideoView();
                        Consts.MAINTABINTEX = 3;
                        Consts.MESSAGEINTEX = 2;
                        EventBusUtil.sendEvent(new Event<>(14));
                        break;
                }
            }
        });

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        civLogo.setOnClickListener(this);
        tvZonghe.setOnClickListener(this);
        tvXiaoliang.setOnClickListener(this);
        tvXinpin.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llAllSearch.setOnClickListener(this);
        tvAllZonghe.setOnClickListener(this);
        tvAllXiaoliang.setOnClickListener(this);
        tvAllXinpin.setOnClickListener(this);
        llAllPrice.setOnClickListener(this);
        llBottomAllBaobei.setOnClickListener(this);
        llType.setOnClickListener(this);
        llBottomGouwuche.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvJiesuan.setOnClickListener(this);
        llMember.setOnClickListener(this);
    }

    /**
     * Recommendation list. Banner taps branch on the flag string of the tapped detail entry.
     */
    private void initHomeTuiJianAdapter() {
        mTuiJianList = new ArrayList<>();
        rvTuijian.setLayoutManager(new LinearLayoutManager(mContext));
        shopTuiJianAdapter = new ShopTuiJianAdapter(mContext, R.layout.item_shop_tuijian, mTuiJianList);
        shopTuiJianAdapter.setData(mTuiJianList);
        rvTuijian.setAdapter(shopTuiJianAdapter);
        rvTuijian.setItemAnimator(null);
        shopTuiJianAdapter.setOnViewClickListener(new ShopTuiJianAdapter.OnViewClickListener() {
            @Override
            public void onBannerClick(int position, int infoPosition) {
                // "1" opens the category panel the way the ll_type tab does, but without releasing
                // the player. "2" opens the product page with flagValue as its ID. "3" and any
                // other value do nothing.
                switch (mTuiJianList.get(position).getDetailList().get(infoPosition).getFlag()) {
                    case "1":
                        Consts.SHAOPINTEX = 3;
                        rlHome.setVisibility(View.GONE);
                        llAllBaobei.setVisibility(View.GONE);
                        llChooseType.setVisibility(View.VISIBLE);
                        llGouwuche.setVisibility(View.GONE);
                        if (mTypeList.size() < 1) {
                            getType(true);
                        }
                        resetView();
                        ivType.setImageResource(R.mipmap.ic_shop_type_check);
                        tvType.setTextColor(getResources().getColor(R.color.theme));
                        break;
                    case "2":
                        intent = new Intent(mContext, MallInfoActivity.class);
                        bundle = new Bundle();
                        bundle.putString("ID", mTuiJianList.get(position).getDetailList().get(infoPosition).getFlagValue());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case "3":

                        break;
                }
            }

            // Switches to the all-products panel as the bottom tab does, but without releasing the
            // player.
            @Override
            public void onMoreClick() {
                Consts.SHAOPINTEX = 2;
                rlHome.setVisibility(View.GONE);
                llAllBaobei.setVisibility(View.VISIBLE);
                llChooseType.setVisibility(View.GONE);
                llGouwuche.setVisibility(View.GONE);
                resetView();
                ivBottomAllBaobei.setImageResource(R.mipmap.ic_shop_all_check);
                tvBottomAllBaobei.setTextColor(getResources().getColor(R.color.theme));
            }
        });
    }

    /**
     * Pull-to-refresh resets the page to 1 and re-enables load-more, while load-more only
     * increments the page. The response callbacks then decide whether to clear the list, append to
     * it or roll the page back.
     */
    private void initRefreshHomeBaoBei() {
        initHomeBaoBeiAdapter();
        getHomeMallList(false);

        layMultiLayoutBaobei.setStrEmpty("暂无宝贝哦~");
        layMultiLayoutBaobei.setIconEmptyResources(R.mipmap.view_statues_empty);

        initLayoutRefresh(refreshLayoutBaobei);
        //监听
        refreshLayoutBaobei.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Set before the request so that getHomeMallList skips the full-screen loading
                // view while the refresh header is showing.
                isLayoutRefreshBaoBei = true;
                refreshLayout.setNoMoreData(false);
                baobeiPage = 1;
                getHomeMallList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Cleared on load-more, so a later page-1 reload started by a sort tab shows the
                // loading view again.
                isLayoutRefreshBaoBei = false;
                baobeiPage++;
                getHomeMallList(false);
            }
        });
    }

    private void initHomeBaoBeiAdapter() {
        mHomeBaobeiList = new ArrayList<>();
        // Two-column product grid. A tap opens MallInfoActivity with the product id under ID.
        rvBaobei.setLayoutManager(new GridLayoutManager(mContext, 2));
        shopHomeBaoBeiAdapter = new ShopHomeBaoBeiAdapter(mContext, R.layout.item_shop_baobei, mHomeBaobeiList);
        shopHomeBaoBeiAdapter.setData(mHomeBaobeiList);
        rvBaobei.setAdapter(shopHomeBaoBeiAdapter);
        rvBaobei.setItemAnimator(null);
        shopHomeBaoBeiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mHomeBaobeiList.get(position).getProductId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Activity list. A tap passes the item's title and content to ContentHtmlActivity.
     */
    private void initHomeHuoDongAdapter() {
        mHuoDongList = new ArrayList<>();
        rvHuodong.setLayoutManager(new LinearLayoutManager(mContext));
        shopHuoDongAdapter = new ShopHuoDongAdapter(mContext, R.layout.item_shop_huodong, mHuoDongList);
        shopHuoDongAdapter.setData(mHuoDongList);
        rvHuodong.setAdapter(shopHuoDongAdapter);
        rvHuodong.setItemAnimator(null);
        shopHuoDongAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("title", mHuoDongList.get(position).getTitle());
                bundle.putString("content", mHuoDongList.get(position).getContent());
                startBundleActivity(ContentHtmlActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Same paging pattern as the home product list, but it drives videoPage and getHomeVideoList.
     */
    private void initRefreshHomeVideo() {
        initHomeVideoAdapter();
        getHomeMallList(false);

        layMultiLayoutVideo.setStrEmpty("暂无视频哦~");
        layMultiLayoutVideo.setIconEmptyResources(R.mipmap.view_statues_empty);

        initLayoutRefresh(refreshLayoutVideo);
        //监听
        refreshLayoutVideo.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefreshVideo = true;
                refreshLayout.setNoMoreData(false);
                videoPage = 1;
                getHomeVideoList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefreshVideo = false;
                videoPage++;
                getHomeVideoList(false);
            }
        });
    }

    /**
     * The player must exist before the list is set up, because the scroll listener, the detach
     * listener and startPlay all use mVideoView. mLinearLayoutManager is kept so startPlay can
     * find a row's view by its adapter position.
     */
    private void initHomeVideoAdapter() {
        initVideoView();

        mHomeVideoList = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvVideo.setLayoutManager(mLinearLayoutManager);
        shopVideoAdapter = new ShopVideoAdapter(mContext, mHomeVideoList);
        shopVideoAdapter.setData(mHomeVideoList);
        rvVideo.setAdapter(shopVideoAdapter);
        rvVideo.setItemAnimator(null);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay runs only when scrolling stops, so the row is chosen from its settled
                // position rather than mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }
        });

        // 列表项移出屏幕时释放其中的播放器
        rvVideo.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // startPlay always inserts the player at index 0 of player_container, so child 0
                // is the only place to look for it. A player in full screen is left running.
                View v = ((FrameLayout) view.findViewById(R.id.player_container)).getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });

        // Tapping a row's play area starts that row; startPlay releases any other row that was
        // playing.
        shopVideoAdapter.setOnItemChildClickListener(new ShopVideoAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int position) {
                startPlay(position);
            }
        });

        shopVideoAdapter.setOnViewClickListener(new ShopVideoAdapter.OnViewClickListener() {
            @Override
            public void onMallClick(int position) {
                // An empty product id shows a toast instead of navigating. Otherwise the player is
                // released after the product page is launched.
                if (TextUtils.isEmpty(mHomeVideoList.get(position).getProductId())) {
                    showToast("该商品不存在");
                } else {
                    bundle = new Bundle();
                    bundle.putString("ID", mHomeVideoList.get(position).getProductId());
                    startBundleActivity(MallInfoActivity.class, bundle);
                    releaseVideoView();
                }
            }
        });
    }

    /**
     * Plays only on Wi-Fi, and only in the first attached row whose player container is fully on
     * screen, meaning getLocalVisibleRect spans 0 to the container's height. Each row's tag is
     * read as the adapter's VideoHolder, which supplies the container and the row's position. For
     * example, if a 600 px container is scrolled so that 120 px is hidden, the rect runs from 120
     * to 600 and that row is skipped.
     */
    private void autoPlayVideo(RecyclerView view) {
        if (view != null) {
            if (NetworkUtil.isWifi(mContext)) {
                int count = view.getChildCount();
                L.d("ChildCount:" + count);
                for (int i = 0; i < count; i++) {
                    View itemView = view.getChildAt(i);
                    if (null != itemView) {
                        ShopVideoAdapter.VideoHolder holder = (ShopVideoAdapter.VideoHolder) itemView.getTag();
                        Rect rect = new Rect();
                        holder.mPlayerContainer.getLocalVisibleRect(rect);
                        int height = holder.mPlayerContainer.getHeight();
                        if (rect.top == 0 && rect.bottom == height) {
                            startPlay(holder.mPosition);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * One player shared by all rows. mCurPos is the adapter position it is attached to, or -1 when
     * it is attached to none.
     */
    protected VideoView mVideoView;
    protected int mCurPos = -1;
    // 播放器管理器类
    protected VideoViewManager getVideoViewManager() {
        return VideoViewManager.instance();
    }
    protected StandardVideoController mController;
    protected ErrorView mErrorView;
    protected CompleteView mCompleteView;
    protected TitleView mTitleView;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts from mCurPos's initial -1. The idle listener later stores the position that was
     * playing here.
     */
    protected int mLastPos = mCurPos;
    /**
     * Builds the player once. When the player reaches the idle state it detaches itself from its
     * row and mCurPos resets to -1, so a later startPlay for that same row is not skipped by the
     * equality check.
     */
    protected void initVideoView() {
        mVideoView = new VideoView<>(mContext);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        // The error, completion, title, on-demand control and gesture components are added once
        // here, while startPlay adds each row's PrepareView on every play. Orientation following
        // is turned off, and releaseVideoView forces portrait.
        mController = new StandardVideoController(mContext);
        mErrorView = new ErrorView(mContext);
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(mContext);
        mController.addControlComponent(mCompleteView);
        mTitleView = new TitleView(mContext);
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(mContext));
        mController.addControlComponent(new GestureView(mContext));
        mController.setEnableOrientation(false);
        mVideoView.setVideoController(mController);
    }

    /**
     * Returns at once when the requested row is already current; otherwise it releases the old row
     * before reusing the player. The URL and title are set before the row view is looked up. If
     * that row is not laid out, the call returns with mCurPos unchanged and nothing started.
     */
    protected void startPlay(int position) {
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        ShopVideoListBean.DataBean.RecordsBean videoBean = mHomeVideoList.get(position);
        mVideoView.setUrl(videoBean.getVideo());
        mTitleView.setTitle(videoBean.getProductName());

        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) return;
        PrepareView mPrepareView = (PrepareView) itemView.findViewById(R.id.prepare_view);
        mController.addControlComponent(mPrepareView, true);

        // Detaches the player from whichever row held it, since a view can have only one parent.
        // It then inserts the player at index 0 so the row's own children stay above it. mCurPos
        // is written last, only after start is called.
        Utils.removeViewFormParent(mVideoView);
        FrameLayout mPlayerContainer = (FrameLayout) itemView.findViewById(R.id.player_container);
        mPlayerContainer.addView(mVideoView, 0);
        getVideoViewManager().add(mVideoView, "list");
        mVideoView.start();
        mCurPos = position;
    }

    /**
     * 释放视频播放器
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void releaseVideoView() {
        // Stops playback, leaves full screen if needed and forces portrait. It then clears mCurPos
        // so the next startPlay for any row, including the same one, goes ahead.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (mContext.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    /**
     * Same paging pattern for the all-products panel, driving allBaobeiPage and getAllBaoBeiList.
     */
    private void initRefreshAllBaoBei() {
        initAllBaoBeiAdapter();
        getAllBaoBeiList(false);

        layMultiLayoutAll.setStrEmpty("暂无宝贝哦~");
        layMultiLayoutAll.setIconEmptyResources(R.mipmap.view_statues_empty);

        initLayoutRefresh(refreshLayoutAll);
        //监听
        refreshLayoutAll.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefreshAllBaoBei = true;
                refreshLayout.setNoMoreData(false);
                allBaobeiPage = 1;
                getAllBaoBeiList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefreshAllBaoBei = false;
                allBaobeiPage++;
                getAllBaoBeiList(false);
            }
        });
    }

    /**
     * Two-column grid for the all-products panel, using the same item layout as the home product
     * grid.
     */
    private void initAllBaoBeiAdapter() {
        mAllBaobeiList = new ArrayList<>();
        rvAll.setLayoutManager(new GridLayoutManager(mContext, 2));
        mallAdapter = new MallAdapter(mContext, R.layout.item_shop_baobei, mAllBaobeiList);
        mallAdapter.setData(mAllBaobeiList);
        rvAll.setAdapter(mallAdapter);
        rvAll.setItemAnimator(null);
        mallAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mAllBaobeiList.get(position).getProductId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Four-column category grid. A tap opens MallListActivity with the category id, its name as
     * KeyWord, typeName followed by the name as ShowKeyWord, this shop's brandId and a BUY_TYPE of
     * "0". For example, a heading of "Guzheng" and a category "Strings" give a ShowKeyWord of
     * "GuzhengStrings".
     */
    private void initTypeAdapter() {
        mTypeList = new ArrayList<>();

        rvType.setLayoutManager(new GridLayoutManager(mContext, 4));
        typeAdapter = new TypeAdapter(mContext, R.layout.item_type_info, mTypeList);
        typeAdapter.setData(mTypeList);
        rvType.setAdapter(typeAdapter);
        rvType.setItemAnimator(null);
        typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ShowKeyWord", typeName + mTypeList.get(position).getName());
                bundle.putString("KeyWord", mTypeList.get(position).getName());
                bundle.putString("ID", mTypeList.get(position).getBrandCategoryId());
                bundle.putString("BrandId", brandId);
                bundle.putString("BUY_TYPE", "0");
                startBundleActivity(MallListActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Cart rows. A tap toggles that row's check flag and recomputes the totals. Plus and minus go
     * through editNum, and minus is refused locally when the count is already 1, so the count
     * never goes below 1 from this screen.
     */
    private void initGouWuCheAdapter() {
        mGouWuCheList = new ArrayList<>();
        rvGouwuche.setLayoutManager(new LinearLayoutManager(mContext));
        shopGouWuCheAdapter = new ShopGouWuCheAdapter(mContext, R.layout.item_shop_gouwuche, mGouWuCheList);
        shopGouWuCheAdapter.setData(mGouWuCheList);
        rvGouwuche.setAdapter(shopGouWuCheAdapter);
        rvGouwuche.setItemAnimator(null);
        shopGouWuCheAdapter.setOnViewClickListener(new ShopGouWuCheAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(int position) {
                boolean isCheck = mGouWuCheList.get(position).isCheck();
                if (isCheck) {
                    mGouWuCheList.get(position).setCheck(false);
                } else {
                    mGouWuCheList.get(position).setCheck(true);
                }
                shopGouWuCheAdapter.setData(mGouWuCheList);
                shopGouWuCheAdapter.notifyDataSetChanged();
                getCheckData();
            }

            @Override
            public void onItemAdd(int position) {
                editNum(1, position);
            }

            @Override
            public void onItemJian(int position) {
                if (mGouWuCheList.get(position).getBuyNum() == 1) {
                    showToast("不能再减了");
                } else {
                    editNum(0, position);
                }
            }
        });
    }

    /**
     * Sends the change to the server and updates the local count only after a successful reply.
     * The parameter flag, 1 to add and 0 to remove, shadows the sort field of the same name.
     * Totals are recomputed only for a checked row, since unchecked rows are not in the sum. For
     * example, a count of 2 with minus tapped becomes 1 once the server replies.
     */
    private void editNum(int flag, int position) {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/cartEdit", Consts.POST);
            mRequest.add("shopCardId", mGouWuCheList.get(position).getShopCardId());
            mRequest.add("flag", flag);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    if (flag == 1) {
                        int buyNum = mGouWuCheList.get(position).getBuyNum();
                        buyNum++;
                        mGouWuCheList.get(position).setBuyNum(buyNum);

                        shopGouWuCheAdapter.setData(mGouWuCheList);
                        shopGouWuCheAdapter.notifyDataSetChanged();

                        if (mGouWuCheList.get(position).isCheck()) {
                            getCheckData();
                        }
                    } else {
                        int buyNum = mGouWuCheList.get(position).getBuyNum();
                        buyNum--;
                        mGouWuCheList.get(position).setBuyNum(buyNum);

                        shopGouWuCheAdapter.setData(mGouWuCheList);
                        shopGouWuCheAdapter.notifyDataSetChanged();

                        if (mGouWuCheList.get(position).isCheck()) {
                            getCheckData();
                        }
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

    /**
     * Resets all five buttons to size 16, then enlarges the selected one to 22. position must be 0
     * to 4.
     */
    private void setTextSize(int position) {
        for (int i = 0; i < mRadioList.size(); i++) {
            mRadioList.get(i).setTextSize(16);
        }
        mRadioList.get(position).setTextSize(22);
    }

    /**
     * Sends every initial request at once, so replies arrive in any order and each one touches
     * only its own list. The three paged lists were already requested from initView. Because a
     * page-1 reply clears its list before adding, repeated first-page loads replace the rows
     * rather than duplicate them.
     */
    @Override
    public void initData() {
        getTuiJianData();
        getHomeMallList(false);
        getHuoDongData(false);
        getHomeVideoList(false);
        getAllBaoBeiList(false);
        getType(false);
        // Type 1 marks every returned cart row as checked.
        getGouWuCheList(1, false);
    }

    /**
     * Fills the header title and the background image, falling back to bg_shop, and replaces the
     * recommendation list wholesale.
     */
    private void getTuiJianData() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getBrandShop", Consts.POST);
            mRequest.add("brandId", brandId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopTuiJianBean>(mContext, true, ShopTuiJianBean.class) {
                @Override
                public void doWork(ShopTuiJianBean data, String code) {


                    tvHeadTitle.setText(data.getData().getName());
                    LogUtils.e("Logo:"+data.getData().getLogo());
                    GlideUtils.loadImageViewError(mContext, data.getData().getBackImage(), ivShopBg, R.mipmap.bg_shop);

                    mTuiJianList.clear();
                    mTuiJianList.addAll(data.getData().getHiList());

                    shopTuiJianAdapter.setData(mTuiJianList);
                    shopTuiJianAdapter.notifyDataSetChanged();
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
     * Shows the full-screen loading view only for page 1 outside pull-to-refresh. The request
     * carries the sort code, keyword and page. On success, refreshSuccess clears the list for page
     * 1 before the new rows are appended, so after a sort change the old items stay visible until
     * the reply arrives.
     */
    private void getHomeMallList(boolean isLoading) {
        if (!isLayoutRefreshBaoBei) {
            if (baobeiPage == 1) {
                layMultiLayoutBaobei.showLoading();
            }
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getSearch", Consts.POST);
            mRequest.add("brandId", brandId);
            mRequest.add("flag", flag);
            mRequest.add("proName", keyword);
            mRequest.add("page", baobeiPage);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopBaoBeiListBean>(mContext, true, ShopBaoBeiListBean.class) {
                @Override
                public void doWork(ShopBaoBeiListBean data, String code) {
                    // Runs before the rows are read, so a page-1 reply clears the old list first.
                    refreshSuccess(baobeiPage, refreshLayoutBaobei, layMultiLayoutBaobei, 0);
                    List<ShopBaoBeiListBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    // An empty reply switches page 1 to the empty view, or marks a later page as
                    // the end so load-more stops.
                    if (dataList.size() > 0) {
                        mHomeBaobeiList.addAll(dataList);
                    } else {
                        refreshNoData(baobeiPage, refreshLayoutBaobei, layMultiLayoutBaobei);
                    }
                    shopHomeBaoBeiAdapter.setData(mHomeBaobeiList);
                    shopHomeBaoBeiAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        refreshError(baobeiPage, refreshLayoutBaobei, layMultiLayoutBaobei);
                        // a failed later page is asked for again on the next load-more
                        if (baobeiPage > 1) {
                            // For example, if page 3 fails the counter drops back to 2, and the
                            // next load-more asks for page 3 again.
                            baobeiPage--;
                        }
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    /**
     * Unpaged: each success replaces the whole activity list.
     */
    private void getHuoDongData(boolean isLoading) {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getBrandInfo", Consts.POST);
            mRequest.add("brandId", brandId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopHuoDongListBean>(mContext, true, ShopHuoDongListBean.class) {
                @Override
                public void doWork(ShopHuoDongListBean data, String code) {
                    mHuoDongList.clear();
                    mHuoDongList.addAll(data.getData());

                    shopHuoDongAdapter.setData(mHuoDongList);
                    shopHuoDongAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    /**
     * Same paging as getHomeMallList, using the video page counter and list; the request sends no
     * sort code or keyword.
     */
    private void getHomeVideoList(boolean isLoading) {
        if (!isLayoutRefreshVideo) {
            if (videoPage == 1) {
                layMultiLayoutVideo.showLoading();
            }
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getBrandVideo", Consts.POST);
            mRequest.add("brandId", brandId);
            mRequest.add("page", videoPage);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ShopVideoListBean>(mContext, true, ShopVideoListBean.class) {
                @Override
                public void doWork(ShopVideoListBean data, String code) {
                    refreshSuccess(videoPage, refreshLayoutVideo, layMultiLayoutVideo, 1);
                    List<ShopVideoListBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    if (dataList.size() > 0) {
                        mHomeVideoList.addAll(dataList);
                    } else {
                        refreshNoData(videoPage, refreshLayoutVideo, layMultiLayoutVideo);
                    }
                    shopVideoAdapter.setData(mHomeVideoList);
                    shopVideoAdapter.notifyDataSetChanged();

                    // Waits one second before autoplay so the new rows are laid out and can be
                    // measured by autoPlayVideo.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoPlayVideo(rvVideo);
                        }
                    }, 1000);
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        refreshError(videoPage, refreshLayoutVideo, layMultiLayoutVideo);
                        // a failed later page is asked for again on the next load-more
                        if (videoPage > 1) {
                            videoPage--;
                        }
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    /**
     * Calls the same endpoint as the home list but with allFlag and allBaobeiPage, so the two
     * panels page and sort independently while sharing keyword.
     */
    private void getAllBaoBeiList(boolean isLoading) {
        if (!isLayoutRefreshAllBaoBei) {
            if (allBaobeiPage == 1) {
                layMultiLayoutAll.showLoading();
            }
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getSearch", Consts.POST);
            mRequest.add("brandId", brandId);
            mRequest.add("proName", keyword);
            mRequest.add("flag", allFlag);
            mRequest.add("page", allBaobeiPage);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallListBean>(mContext, true, MallListBean.class) {
                @Override
                public void doWork(MallListBean data, String code) {
                    refreshSuccess(allBaobeiPage, refreshLayoutAll, layMultiLayoutAll, 2);
                    List<MallListBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    if (dataList.size() > 0) {
                        mAllBaobeiList.addAll(dataList);
                    } else {
                        refreshNoData(allBaobeiPage, refreshLayoutAll, layMultiLayoutAll);
                    }
                    mallAdapter.setData(mAllBaobeiList);
                    mallAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        refreshError(allBaobeiPage, refreshLayoutAll, layMultiLayoutAll);
                        // a failed later page is asked for again on the next load-more
                        if (allBaobeiPage > 1) {
                            allBaobeiPage--;
                        }
                    }
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    /**
     * Stores the category heading in typeName for the grid's click handler and replaces the
     * category list.
     */
    private void getType(boolean isLoading) {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getProductType", Consts.POST);
            mRequest.add("brandId", brandId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TypeListBean>(mContext, true, TypeListBean.class) {
                @Override
                public void doWork(TypeListBean data, String code) {
                    typeName = data.getData().getName();
                    tvTypeName.setText(typeName);
                    mTypeList.clear();
                    mTypeList.addAll(data.getData().getList());

                    typeAdapter.setData(mTypeList);
                    typeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    /**
     * Reloads the whole cart. Type 1 checks every row; type 0, used after a delete, keeps the
     * check flags as parsed from the reply. The edit and done buttons appear according to isDel
     * only when rows exist, and the totals are rebuilt at the end.
     */
    private void getGouWuCheList(int type, boolean isLoading) {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getShopCard", Consts.POST);
            mRequest.add("brandId", brandId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GouWuCheListBean>(mContext, true, GouWuCheListBean.class) {
                @Override
                public void doWork(GouWuCheListBean data, String code) {
                    // Shown before the size check so a non-empty reply replaces an earlier empty
                    // view; the else branch below switches back to empty.
                    layMultiLayoutCart.showContent();
                    mGouWuCheList.clear();
                    mGouWuCheList.addAll(data.getData());
                    if (type == 1) {
                        for (int i = 0; i < mGouWuCheList.size(); i++) {
                            mGouWuCheList.get(i).setCheck(true);
                        }
                    }

                    shopGouWuCheAdapter.setData(mGouWuCheList);
                    shopGouWuCheAdapter.notifyDataSetChanged();

                    if (mGouWuCheList.size() > 0) {
                        if (isDel) {
                            tvEdit.setVisibility(View.GONE);
                            tvDel.setVisibility(View.VISIBLE);
                        } else {
                            tvEdit.setVisibility(View.VISIBLE);
                            tvDel.setVisibility(View.GONE);
                        }
                    } else {
                        tvEdit.setVisibility(View.GONE);
                        tvDel.setVisibility(View.GONE);
                        layMultiLayoutCart.showEmpty();
                    }
                    // Runs last so the total, the count and the select-all box reflect the new
                    // rows and their check flags.
                    getCheckData();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, isLoading);
        } catch (Exception e) {

        }
    }

    /**
     * For page 1 it ends the refresh, re-enables load-more, shows content and clears the list
     * chosen by type: 0 for home products, 1 for videos, 2 for all products. The caller's append
     * then starts from an empty list. For later pages it only ends the load-more.
     */
    private void refreshSuccess(int page, SmartRefreshLayout refreshLayout, MultipleStatusView layMultiLayout, int type) {
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            // a new first page (a sort tab) may load more again
            refreshLayout.setNoMoreData(false);
            layMultiLayout.showContent();

            switch (type) {
                case 0:
                    mHomeBaobeiList.clear();
                    break;
                case 1:
                    mHomeVideoList.clear();
                    break;
                case 2:
                    mAllBaobeiList.clear();
                    break;
            }
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Called after refreshSuccess for an empty reply. Page 1 therefore ends on the empty view, and
     * a later page ends load-more with no more data.
     */
    private void refreshNoData(int page, SmartRefreshLayout refreshLayout, MultipleStatusView layMultiLayout) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Failure counterpart. Page 1 shows the error view; a later page ends load-more as failed, and
     * the caller rolls its page counter back.
     */
    private void refreshError(int page, SmartRefreshLayout refreshLayout, MultipleStatusView layMultiLayout) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Handles every click registered in initView. The bottom-bar cases show exactly one of the
     * four panels and record it in Consts.SHAOPINTEX. resetView runs before the chosen tab is
     * highlighted, because it greys all three bottom tabs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the activity stack down to MainActivity and posts event 19 before finishing.
            case R.id.iv_back:
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                EventBusUtil.sendEvent(new Event<String>(19));
                finish();
                break;
            // Opens the search screen with Type 1, an empty ID, this brand's id and a BUY_TYPE of
            // "0".
            case R.id.iv_search:
                intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("Type", 1);
                intent.putExtra("ID", "");
                intent.putExtra("BrandId", brandId);
                intent.putExtra("BUY_TYPE", "0");
                startActivity(intent);
                break;

            // The logo returns to the home panel. It greys the bottom tabs and highlights none of
            // them.
            case R.id.civ_logo:
                releaseVideoView();
                resetView();
                Consts.SHAOPINTEX = 1;
                rlHome.setVisibility(View.VISIBLE);
                llAllBaobei.setVisibility(View.GONE);
                llChooseType.setVisibility(View.GONE);
                llGouwuche.setVisibility(View.GONE);
                break;
            case R.id.ll_bottom_all_baobei:
                releaseVideoView();
                Consts.SHAOPINTEX = 2;
                rlHome.setVisibility(View.GONE);
                llAllBaobei.setVisibility(View.VISIBLE);
                llChooseType.setVisibility(View.GONE);
                llGouwuche.setVisibility(View.GONE);
                resetView();
                ivBottomAllBaobei.setImageResource(R.mipmap.ic_shop_all_check);
                tvBottomAllBaobei.setTextColor(getResources().getColor(R.color.theme));
                break;
            case R.id.ll_type:
                releaseVideoView();
                Consts.SHAOPINTEX = 3;
                rlHome.setVisibility(View.GONE);
                llAllBaobei.setVisibility(View.GONE);
                llChooseType.setVisibility(View.VISIBLE);
                llGouwuche.setVisibility(View.GONE);
                if (mTypeList.size() < 1) {
                    getType(true);
                }
                resetView();
                ivType.setImageResource(R.mipmap.ic_shop_type_check);
                tvType.setTextColor(getResources().getColor(R.color.theme));
                break;
            case R.id.ll_bottom_gouwuche:
                releaseVideoView();
                Consts.SHAOPINTEX = 4;
                rlHome.setVisibility(View.GONE);
                llAllBaobei.setVisibility(View.GONE);
                llChooseType.setVisibility(View.GONE);
                llGouwuche.setVisibility(View.VISIBLE);
                // Fetches only when the cart is empty. The loop below applies to rows already
                // loaded; a fresh type-1 fetch checks its own rows when it returns.
                if (mGouWuCheList.size() < 1) {
                    getGouWuCheList(1, true);
                }
                resetView();
                ivBottomGouwuche.setImageResource(R.mipmap.ic_shop_gouwuche_check);
                tvBottomGouwuche.setTextColor(getResources().getColor(R.color.theme));
                isAllCheck = true;
                ivCheck.setImageResource(R.mipmap.cb_checked);
                for (int i = 0; i < mGouWuCheList.size(); i++) {
                    mGouWuCheList.get(i).setCheck(true);
                }
                shopGouWuCheAdapter.notifyDataSetChanged();
                getCheckData();
                break;
            // Records 5 and opens the member page without switching panels.
            case R.id.ll_member:
                releaseVideoView();
                Consts.SHAOPINTEX = 5;
                startActivity(MemberInfoActivity.class);
                break;
            //宝贝按钮
            case R.id.tv_zonghe:
                // Home sort tabs. The tapped tab gets the white background and accent text and the
                // others go transparent, then the list restarts at page 1 with the new sort code.
                tvZonghe.setBackgroundResource(R.drawable.bg_white_13);
                tvZonghe.setTextColor(getResources().getColor(R.color.f3aa71));
                tvXiaoliang.setBackgroundResource(R.drawable.bg_trans_13);
                tvXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvXinpin.setBackgroundResource(R.drawable.bg_trans_13);
                tvXinpin.setTextColor(getResources().getColor(R.color.white));
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                ivPrice.setImageResource(R.mipmap.ic_up_down);
                flag = 0;
                baobeiPage = 1;
                getHomeMallList(true);
                break;
            case R.id.tv_xiaoliang:
                tvZonghe.setBackgroundResource(R.drawable.bg_trans_13);
                tvZonghe.setTextColor(getResources().getColor(R.color.white));
                tvXiaoliang.setBackgroundResource(R.drawable.bg_white_13);
                tvXiaoliang.setTextColor(getResources().getColor(R.color.f3aa71));
                tvXinpin.setBackgroundResource(R.drawable.bg_trans_13);
                tvXinpin.setTextColor(getResources().getColor(R.color.white));
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                ivPrice.setImageResource(R.mipmap.ic_up_down);
                flag = 1;
                baobeiPage = 1;
                getHomeMallList(true);
                break;
            case R.id.tv_xinpin:
                tvZonghe.setBackgroundResource(R.drawable.bg_trans_13);
                tvZonghe.setTextColor(getResources().getColor(R.color.white));
                tvXiaoliang.setBackgroundResource(R.drawable.bg_trans_13);
                tvXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvXinpin.setBackgroundResource(R.drawable.bg_white_13);
                tvXinpin.setTextColor(getResources().getColor(R.color.f3aa71));
                tvPrice.setTextColor(getResources().getColor(R.color.white));
                ivPrice.setImageResource(R.mipmap.ic_up_down);
                flag = 2;
                baobeiPage = 1;
                getHomeMallList(true);
                break;
            case R.id.ll_price:
                tvZonghe.setBackgroundResource(R.drawable.bg_trans_13);
                tvZonghe.setTextColor(getResources().getColor(R.color.white));
                tvXiaoliang.setBackgroundResource(R.drawable.bg_trans_13);
                tvXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvXinpin.setBackgroundResource(R.drawable.bg_trans_13);
                tvXinpin.setTextColor(getResources().getColor(R.color.white));
                tvPrice.setTextColor(getResources().getColor(R.color.f3aa71));
                // The first tap from any other sort gives 3 with the down icon, the next gives 4
                // with the up icon, and the one after that gives 3 again.
                if (flag != 3) {
                    flag = 3;
                } else {
                    flag = 4;
                }
                if (flag == 3) {
                    ivPrice.setImageResource(R.mipmap.ic_price_down);
                } else {
                    ivPrice.setImageResource(R.mipmap.ic_price_up);
                }
                baobeiPage = 1;
                getHomeMallList(true);
                break;
            //全部宝贝按钮
            case R.id.ll_all_search:
                intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("Type", 1);
                intent.putExtra("ID", "");
                intent.putExtra("BrandId", brandId);
                intent.putExtra("BUY_TYPE", "0");
                startActivity(intent);
                break;
            case R.id.tv_all_zonghe:
                // The all-products sort tabs change only text colours, and they clear the list at
                // once rather than waiting for the reply.
                tvAllZonghe.setTextColor(getResources().getColor(R.color.f3aa71));
                tvAllXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvAllXinpin.setTextColor(getResources().getColor(R.color.white));
                tvAllPrice.setTextColor(getResources().getColor(R.color.white));
                ivAllPrice.setImageResource(R.mipmap.ic_up_down);
                allFlag = 0;
                mAllBaobeiList.clear();
                allBaobeiPage = 1;
                getAllBaoBeiList(true);
                break;
            case R.id.tv_all_xiaoliang:
                tvAllZonghe.setTextColor(getResources().getColor(R.color.white));
                tvAllXiaoliang.setTextColor(getResources().getColor(R.color.f3aa71));
                tvAllXinpin.setTextColor(getResources().getColor(R.color.white));
                tvAllPrice.setTextColor(getResources().getColor(R.color.white));
                ivAllPrice.setImageResource(R.mipmap.ic_up_down);
                allFlag = 1;
                mAllBaobeiList.clear();
                allBaobeiPage = 1;
                getAllBaoBeiList(true);
                break;
            case R.id.tv_all_xinpin:
                tvAllZonghe.setTextColor(getResources().getColor(R.color.white));
                tvAllXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvAllXinpin.setTextColor(getResources().getColor(R.color.f3aa71));
                tvAllPrice.setTextColor(getResources().getColor(R.color.white));
                ivAllPrice.setImageResource(R.mipmap.ic_up_down);
                allFlag = 2;
                mAllBaobeiList.clear();
                allBaobeiPage = 1;
                getAllBaoBeiList(true);
                break;
            case R.id.ll_all_price:
                tvAllZonghe.setTextColor(getResources().getColor(R.color.white));
                tvAllXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvAllXinpin.setTextColor(getResources().getColor(R.color.white));
                tvAllPrice.setTextColor(getResources().getColor(R.color.f3aa71));
                if (allFlag != 3) {
                    allFlag = 3;
                } else {
                    allFlag = 4;
                }
                if (allFlag == 3) {
                    ivAllPrice.setImageResource(R.mipmap.ic_price_down);
                } else {
                    ivAllPrice.setImageResource(R.mipmap.ic_price_up);
                }
                mAllBaobeiList.clear();
                allBaobeiPage = 1;
                getAllBaoBeiList(true);
                break;
            //购物车按钮
            case R.id.iv_check:
                // Select-all flips the state getCheckData read from the rows and applies it to
                // every row: all checked clears them, otherwise all are checked.
                isAllCheck = !isAllCheck;
                for (int i = 0; i < mGouWuCheList.size(); i++) {
                    mGouWuCheList.get(i).setCheck(isAllCheck);
                }
                shopGouWuCheAdapter.setData(mGouWuCheList);
                shopGouWuCheAdapter.notifyDataSetChanged();

                if (isAllCheck) {
                    ivCheck.setImageResource(R.mipmap.cb_checked);
                } else {
                    ivCheck.setImageResource(R.mipmap.cb_checkno);
                }

                getCheckData();
                break;
            // Edit mode hides the total and relabels the bottom button as delete. The checked rows
            // stay as they were.
            case R.id.tv_edit:
                isDel = true;
                tvEdit.setVisibility(View.GONE);
                tvDel.setVisibility(View.VISIBLE);
                llGouwucheAllPrice.setVisibility(View.GONE);
                tvJiesuan.setText("删除");
                break;
            // Leaves edit mode and restores the checkout label with the current count.
            case R.id.tv_del:
                isDel = false;
                tvEdit.setVisibility(View.VISIBLE);
                tvDel.setVisibility(View.GONE);
                llGouwucheAllPrice.setVisibility(View.VISIBLE);
                if (productCount > 0) {
                    tvJiesuan.setText("结算(" + productCount+")");
                } else {
                    tvJiesuan.setText("结算");
                }
                break;
            case R.id.tv_jiesuan:
                // Rebuilds both the purchase list and the id string from scratch on every tap. For
                // example, with checked rows holding cart ids 5 and 9, shopCardIds becomes "5,9,".
                shopCardIds="";
                buyList.clear();
                for (int i = 0; i < mGouWuCheList.size(); i++) {
                    if (mGouWuCheList.get(i).isCheck()) {
                        buyList.add(new CheckMallBean(mGouWuCheList.get(i).getProductName(), mGouWuCheList.get(i).getImage(), mGouWuCheList.get(i).getProductPrice(), mGouWuCheList.get(i).getBuyNum(),mGouWuCheList.get(i).getStandardId(),mGouWuCheList.get(i).getProductId()));
                        shopCardIds += mGouWuCheList.get(i).getShopCardId() + ",";
                    }
                }

                // In edit mode an empty id string means nothing is checked. Otherwise a confirm
                // dialog decides, and cancelling leaves the cart untouched.
                if (isDel) {
                    if(TextUtils.isEmpty(shopCardIds)) {
                        showToast("请选择要删除的商品");
                    }else{
                        if (isDel) {
                            ConfirmTitleDialog confirmTitleDialog = new ConfirmTitleDialog(mContext, R.style.dialog);
                            confirmTitleDialog.show();
                            confirmTitleDialog.setDialogViewListener(new ConfirmTitleDialog.DialogViewListener() {
                                @Override
                                public void onCancleClick() {
                                }

                                @Override
                                public void onSureClick() {
                                    // Drops the trailing comma only when the deletion is
                                    // confirmed, turning "5,9," into "5,9" before delMall sends
                                    // it.
                                    shopCardIds=shopCardIds.substring(0,shopCardIds.length()-1);
                                    delMall();//删除商品
                                    LogUtils.e("shopCardIds:"+shopCardIds);
                                }
                            });
                        }
                    }
                } else {
                    // Outside edit mode, the checked rows go to ConfirmOrderActivity as BuyList,
                    // with TYPE "1".
                    if(buyList.size()==0){
                        showToast("请选择要购买的商品");
                    }else{
                        Intent intent=new Intent(mContext,ConfirmOrderActivity.class);
                        intent.putExtra("TYPE","1");
                        intent.putExtra("BuyList", (Serializable) buyList);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Deletes the ids in shopCardIds, then reloads the cart with type 0, so the remaining rows
     * keep the check flags from the reply.
     */
    private void delMall() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/deleteShopCard", Consts.POST);
            mRequest.add("shopCardIds", shopCardIds);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    getGouWuCheList(0, true);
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
     * Sums price times quantity over the checked rows as decimal strings. The SWITCH_STATUES
     * preference picks the price: 0 uses getProductPrice, and any other value, including the -1
     * default, uses getShopPrice. For example, with rows of 12.50 x 2 and 3.00 x 1 checked, the
     * total is 25.00 + 3.00 = 28.00 and productCount is 2.
     */
    private void getCheckData() {
        allPrice="0.00";
        productCount = 0;

        if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0){
            for (int i = 0; i < mGouWuCheList.size(); i++) {
                if (mGouWuCheList.get(i).isCheck()) {
                    String price = BigDecimalUtils.mul(mGouWuCheList.get(i).getProductPrice(), String.valueOf(mGouWuCheList.get(i).getBuyNum()), 2);
                    allPrice = BigDecimalUtils.add(allPrice, price, 2);

                    productCount++;
                }
            }
        }else{
            for (int i = 0; i < mGouWuCheList.size(); i++) {
                if (mGouWuCheList.get(i).isCheck()) {
                    String price = BigDecimalUtils.mul(mGouWuCheList.get(i).getShopPrice(), String.valueOf(mGouWuCheList.get(i).getBuyNum()), 2);
                    allPrice = BigDecimalUtils.add(allPrice, price, 2);

                    productCount++;
                }
            }
        }
        tvGouwuchePrice.setText(DecimalUtil.decimalFloatDouble(allPrice));

        // Select-all follows the rows: it is checked only when every row was counted. Unchecking
        // one row clears it, and an empty cart shows it as checked.
        isAllCheck = productCount >= mGouWuCheList.size();
        if (productCount >= mGouWuCheList.size()) {
            ivCheck.setImageResource(R.mipmap.cb_checked);
        } else {
            ivCheck.setImageResource(R.mipmap.cb_checkno);
        }

        // In edit mode the button keeps its delete label.
        if (!isDel) {
            if (productCount > 0) {
                tvJiesuan.setText("结算(" + productCount + ")");
            } else {
                tvJiesuan.setText("结算");
            }
        }
    }

    /**
     * Greys all three bottom tabs; callers then highlight the one they switch to.
     */
    private void resetView() {
        ivBottomAllBaobei.setImageResource(R.mipmap.ic_shop_all);
        ivType.setImageResource(R.mipmap.ic_shop_type);
        ivBottomGouwuche.setImageResource(R.mipmap.ic_shop_gouwuche);
        tvBottomAllBaobei.setTextColor(getResources().getColor(R.color.text_666));
        tvType.setTextColor(getResources().getColor(R.color.text_666));
        tvBottomGouwuche.setTextColor(getResources().getColor(R.color.text_666));
    }

    /**
     * Applies a returned keyword to the all-products panel and reloads it from page 1. A result
     * with code 2 is expected to carry an Intent holding KEYWORD.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == SEARCH) {
            keyword = data.getStringExtra("KEYWORD");
            tvSearchContent.setText(keyword);

            mAllBaobeiList.clear();
            allBaobeiPage = 1;
            getAllBaoBeiList(true);
        }
    }

    /**
     * Event 8 resets the shown total and the select-all box, then reloads the cart with every row
     * checked. Event 14 finishes this screen. Event 15 resets the all-products sort to its first
     * tab and searches with the event's data as the keyword.
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            case 8:
                allPrice="0.00";
                tvGouwuchePrice.setText(allPrice);

                isAllCheck = true;
                ivCheck.setImageResource(R.mipmap.cb_checked);
                getGouWuCheList(1, false);
                break;
            case 14:
                finish();
                break;
            case 15:
                tvAllZonghe.setTextColor(getResources().getColor(R.color.f3aa71));
                tvAllXiaoliang.setTextColor(getResources().getColor(R.color.white));
                tvAllXinpin.setTextColor(getResources().getColor(R.color.white));
                tvAllPrice.setTextColor(getResources().getColor(R.color.white));
                ivAllPrice.setImageResource(R.mipmap.ic_up_down);
                allFlag = 0;
                // The event payload is cast to String and replaces keyword for both product lists.
                keyword = (String) event.getData();
                tvSearchContent.setText(keyword);
                mAllBaobeiList.clear();
                allBaobeiPage = 1;
                getAllBaoBeiList(true);
                break;
        }
    }

    /**
     * For SHAOPINTEX 4 it restores the cart panel, fetching the cart if it is empty; for 2 it
     * restores the all-products panel. For 1 it resumes autoplay if the video section is showing.
     * Values 3 and 5 leave the panels as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Consts.SHAOPINTEX == 4) {
            rlHome.setVisibility(View.GONE);
            llAllBaobei.setVisibility(View.GONE);
            llChooseType.setVisibility(View.GONE);
            llGouwuche.setVisibility(View.VISIBLE);
            if (mGouWuCheList.size() < 1) {
                getGouWuCheList(1, true);
            }
            resetView();
            ivBottomGouwuche.setImageResource(R.mipmap.ic_shop_gouwuche_check);
            tvBottomGouwuche.setTextColor(getResources().getColor(R.color.theme));
        } else if (Consts.SHAOPINTEX == 2) {
            rlHome.setVisibility(View.GONE);
            llAllBaobei.setVisibility(View.VISIBLE);
            llChooseType.setVisibility(View.GONE);
            llGouwuche.setVisibility(View.GONE);
            resetView();
            ivBottomAllBaobei.setImageResource(R.mipmap.ic_shop_all_check);
            tvBottomAllBaobei.setTextColor(getResources().getColor(R.color.theme));
        }

        if (Consts.SHAOPINTEX == 1) {
            if (refreshLayoutVideo.getVisibility() == View.VISIBLE) {
                autoPlayVideo(rvVideo);
            }
        }
    }

    /**
     * Releases the player whenever the screen leaves the foreground, which also forces portrait.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseVideoView();
    }

    /**
     * Releases the player a last time as the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideoView();
    }
}
