/*
 * Shows one product's detail page: the "ID" extra picks the product, the detail request fills the
 * banner, price, text fields, embedded reviews, collect state and HTML description, and a second
 * request fills a recommendation grid only when the "TYPE" extra is "0". Scrolling fades in a tab
 * bar and highlights the section on screen, and tapping a tab scrolls to that section. A bottom
 * spec dialog is built on the first spec fetch and then reused. The selected spec, quantity and
 * stock it keeps in shared fields feed both add-to-cart and buy-now, and guigeType records which
 * button opened it so its confirm button can route. Share, collect, customer service, and rule and
 * parameter dialogs are the other actions, all dispatched from onClick by view id.
 */
package com.evnorix.xianyunyueqi.ui.activity.mall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.bean.CommonHtmlBean;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.GetGuiGeBean;
import com.evnorix.xianyunyueqi.bean.MallInfoBean;
import com.evnorix.xianyunyueqi.bean.MallShareBean;
import com.evnorix.xianyunyueqi.bean.MallTuiJianBean;
import com.evnorix.xianyunyueqi.bean.ShopImageBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.home.SearchActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.CommonHtmlActivity;
import com.evnorix.xianyunyueqi.ui.activity.message.VideoCardPlayActivity;
import com.evnorix.xianyunyueqi.ui.activity.order.ConfirmOrderActivity;
import com.evnorix.xianyunyueqi.ui.adapter.MallGuiGeAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.MallPingJiaAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.MallTuiJianAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.ShareDialog;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ShareUtils;
import com.evnorix.xianyunyueqi.utils.WebUtil;
import com.evnorix.xianyunyueqi.view.GlideBannerImageLoader;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yanzhenjie.nohttp.NoHttp;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MallInfoActivity extends BaseActivity {
    private LinearLayout llTop;
    private ImageView ivBack;
    private LinearLayout llSearch;
    private LinearLayout llShare;
    private ImageView ivShare, ivGouwuche;
    private NestedScrollView nsv;
    private Banner banner;
    private RelativeLayout rlIndicator;
    private TextView tvPrice, tvNumber, tvNumber2;
    private LinearLayout llBofang;
    private RelativeLayout rlIntegralBuy;
    private TextView tvLook;
    private TextView tvMallName, etSearchContent;
    private TextView tvTuijianNum;
    private TextView tvCity;
    private TextView tvYunfei;
    private TextView tvXiaoliang;
    private LinearLayout llBaozhang;
    private TextView tvBaozhang;
    private LinearLayout llChoose;
    private TextView tvChoose;
    private LinearLayout llCanshu;
    private TextView tvCanshu;
    private RelativeLayout rlPingjia;
    private TextView tvPingjiaCount;
    private TextView tvAllPingjia;
    private RecyclerView rvPingjia;
    private LinearLayout llChooseTopBg;
    private LinearLayout llChooseTop;
    private TextView tvChooseBaobei;
    private TextView tvChoosePingjia;
    private TextView tvChooseInfo;
    private TextView tvChooseTuijian;
    private LinearLayout llChooseBaobeiLine;
    private LinearLayout llChoosePingjiaLine;
    private LinearLayout llChooseInfoLine;
    private LinearLayout llChooseTuijianLine;
    private TextView tvShop;
    private TextView tvKefu;
    private LinearLayout llCollect;
    private Button tvGouwuche;
    private Button tvBuy;
    private LinearLayout llBaobeiInfo;
    private LinearLayout llWeb;
    private LinearLayout llTuijian;
    private TextView tvMoreTuijian;
    private RecyclerView rvTuijian;
    private MallPingJiaAdapter mallPingJiaAdapter;
    private MallTuiJianAdapter mallTuiJianAdapter;
    /**
     * Reviews embedded in the detail response. initPingJiaAdapter replaces this list, and the
     * review adapter is given the same instance, so the later addAll plus notify shows them.
     */
    private List<MallInfoBean.DataBean.ProComBean> mPingJiaList = new ArrayList<>();
    /**
     * Recommended products. Created in initTuiJianAdapter and cleared and refilled by each
     * recommendation response; item clicks index into it by adapter position.
     */
    private List<MallTuiJianBean.DataBean.ProRecomBean> mTuiJianList;

    private ImageView ivKefuWhite;
    /**
     * Each dialog is created on first use by its init method and then only shown and dismissed, so
     * views looked up inside it stay null until that first creation.
     */
    private Dialog guiGeDialog, ruleDialog, canshuDialog;
    private ImageView ivClose;
    private ImageView ivPic;
    private TextView tvDlPrice;
    private TextView tvKucun;
    private TextView tvGuige;
    private RecyclerView rvGuige;
    private ImageView ivJian;
    private TextView tvMallNum;
    private ImageView ivAdd;
    private LinearLayout llDlAddBuy;
    private TextView tvDlGouwuche, tvDlBuy, tvSureBuy, tvDlTitle;
    private MallGuiGeAdapter mallGuiGeAdapter;
    private List<GetGuiGeBean.DataBean> mGuiGeList = new ArrayList<>();
    private ImageView ivRuleClose;
    private WebView webviewRule;
    private WebView webviewCanshu;
    private ImageView ivCanshuClose;

    private ImageView ivCollect;
    private TextView tvCollect;
    private ShareDialog shareDialog;
    private Intent intent;
    /**
     * Holds the launching extras at first, but later navigation code reassigns it to new bundles,
     * so the extras must be read in initView before any click.
     */
    private Bundle bundle;
    /**
     * Taken from the "ID" extra and sent with the detail, recommendation, spec, cart, collect and
     * share requests.
     */
    private String productId;
    /**
     * "0" enables the recommendation request, the fourth tab and its scroll range; any other value
     * from the "TYPE" extra hides them.
     */
    private String startType = "0";
    /**
     * From the "BUY_TYPE" extra. It is forwarded to the search screen and decides whether the cart
     * icon opens the shop or the cart screen.
     */
    private String buyType = "0";
    /**
     * Stays -1 until the detail arrives. After that it holds the action the next collect request
     * sends, the opposite of the current state.
     */
    private int collectFlag = -1;//0为取消收藏，1为收藏
    /**
     * Null until the detail request succeeds, which is why several click cases check it first.
     */
    private MallInfoBean.DataBean mallInfoBean;
    /**
     * Empty means no spec is chosen yet. It is only set inside initGuiGeDialog and its item click,
     * so a non-empty value also means the spec dialog exists.
     */
    private String standardId = "";
    /**
     * Kept between 1 and repertory by the minus and plus buttons, and reset to 1 on each spec
     * fetch.
     */
    private int buyNum = 1;//商品数量
    /**
     * Index in mGuiGeList of the checked spec, used to build the order item. It is -1 until
     * initGuiGeDialog selects the first spec.
     */
    private int checkPos = -1;
    /**
     * Cleared and refilled with exactly one item before each buy-now, then passed to the order
     * screen as a Serializable extra.
     */
    private List<CheckMallBean> buyList = new ArrayList<>();
    /**
     * Upper bound for the plus button. While it is 0, even buyNum 1 fails the check, so the plus
     * button only shows its toast.
     */
    private int repertory = 0;//库存
    /**
     * Set by the tapped button before the dialog opens. initGuiGeDialog reads it once, on
     * creation, and tv_sure_buy reads it to decide between cart and order.
     */
    private int guigeType = -1;//0表示选择规格，1表示加入购物车，2表示立即购买

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        etSearchContent = (TextView) findViewById(R.id.et_search_content);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivGouwuche = (ImageView) findViewById(R.id.iv_gouwuche);
        nsv = (NestedScrollView) findViewById(R.id.nsv);
        banner = (Banner) findViewById(R.id.banner);
        rlIndicator = (RelativeLayout) findViewById(R.id.rl_indicator);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvNumber2 = (TextView) findViewById(R.id.tv_number2);
        llBofang = (LinearLayout) findViewById(R.id.ll_bofang);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        rlIntegralBuy = (RelativeLayout) findViewById(R.id.rl_integral_buy);
        tvLook = (TextView) findViewById(R.id.tv_look);
        tvMallName = (TextView) findViewById(R.id.tv_mall_name);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        tvTuijianNum = (TextView) findViewById(R.id.tv_tuijian_num);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvYunfei = (TextView) findViewById(R.id.tv_yunfei);
        tvXiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        llBaozhang = (LinearLayout) findViewById(R.id.ll_baozhang);
        tvBaozhang = (TextView) findViewById(R.id.tv_baozhang);
        llChoose = (LinearLayout) findViewById(R.id.ll_choose);
        tvChoose = (TextView) findViewById(R.id.tv_choose);
        llCanshu = (LinearLayout) findViewById(R.id.ll_canshu);
        tvCanshu = (TextView) findViewById(R.id.tv_canshu);
        rlPingjia = (RelativeLayout) findViewById(R.id.rl_pingjia);
        tvPingjiaCount = (TextView) findViewById(R.id.tv_pingjia_count);
        tvAllPingjia = (TextView) findViewById(R.id.tv_all_pingjia);
        rvPingjia = (RecyclerView) findViewById(R.id.rv_pingjia);
        llChooseTopBg = (LinearLayout) findViewById(R.id.ll_choose_top_bg);
        llChooseTop = (LinearLayout) findViewById(R.id.ll_choose_top);
        tvChooseBaobei = (TextView) findViewById(R.id.tv_choose_baobei);
        tvChoosePingjia = (TextView) findViewById(R.id.tv_choose_pingjia);
        tvChooseInfo = (TextView) findViewById(R.id.tv_choose_info);
        tvChooseTuijian = (TextView) findViewById(R.id.tv_choose_tuijian);
        llChooseBaobeiLine = (LinearLayout) findViewById(R.id.ll_choose_baobei_line);
        llChoosePingjiaLine = (LinearLayout) findViewById(R.id.ll_choose_pingjia_line);
        llChooseInfoLine = (LinearLayout) findViewById(R.id.ll_choose_info_line);
        llChooseTuijianLine = (LinearLayout) findViewById(R.id.ll_choose_tuijian_line);
        tvShop = (TextView) findViewById(R.id.tv_shop);
        tvKefu = (TextView) findViewById(R.id.tv_kefu);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        tvGouwuche = (Button) findViewById(R.id.tv_gouwuche);
        tvBuy = (Button) findViewById(R.id.tv_buy);
        llBaobeiInfo = (LinearLayout) findViewById(R.id.ll_baobei_info);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        llTuijian = (LinearLayout) findViewById(R.id.ll_tuijian);
        tvMoreTuijian = (TextView) findViewById(R.id.tv_more_tuijian);
        rvTuijian = (RecyclerView) findViewById(R.id.rv_tuijian);
        ivKefuWhite = findViewById(R.id.iv_kefu_white);

        // A global flag chooses a compact top bar: the white service icon replaces the cart and
        // share icons. onDestroy sets the flag back to 0.
        if (Consts.SHOPINFOISSARTCARD == 1) {
            ivKefuWhite.setVisibility(View.VISIBLE);
            ivGouwuche.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
        }

        bundle = getBundle();
        // "ID" is read unconditionally. "TYPE" and "BUY_TYPE" keep their "0" defaults when absent.
        productId = bundle.getString("ID");
        if (bundle.getString("TYPE") != null) {
            startType = bundle.getString("TYPE");
        }
        if (bundle.getString("BUY_TYPE") != null) {
            buyType = bundle.getString("BUY_TYPE");
        }
        //初始化评价列表
        initPingJiaAdapter();

        initTuiJianAdapter();
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX,
                                       int scrollY, int oldScrollX, int oldScrollY) {
                // The fade alpha grows with scroll distance in integer pixels, e.g. scrollY 300 on
                // a 1200 px viewport gives 300*255/1200 = 63. It is capped at 255 once the scroll
                // reaches one viewport height.
                int alpha = scrollY * 255 / nsv.getMeasuredHeight();
                if (alpha > 255) {
                    alpha = 255;
                }
                llChooseTop.getBackground().setAlpha(alpha);
                // The background strip behind the tabs is shown only after any scroll, so at the
                // top the page carries no tab bar background.
                if (alpha > 0) {
                    llChooseTopBg.setVisibility(View.VISIBLE);
                } else {
                    llChooseTopBg.setVisibility(View.GONE);
                }

                // Each section starts 38 dp before its top edge. With rlPingjia at 1500 px and a
                // density of 3, 38 dp is 114 px, so the review tab lights up from scrollY 1386.
                // onClick scrolls to the same offsets, so a tab tap and the listener pick the same
                // tab.
                if (startType.equals("0")) {
                    if (scrollY < rlPingjia.getTop() - ScreenUtils.dip2px(mContext, 38)) {
                        resetView();
                        llChooseBaobeiLine.setVisibility(View.VISIBLE);
                        tvChooseBaobei.setTextColor(getResources().getColor(R.color.f3aa71));
                    } else if (scrollY >= rlPingjia.getTop() - ScreenUtils.dip2px(mContext, 38) && scrollY < llBaobeiInfo.getTop() - ScreenUtils.dip2px(mContext, 38)) {
                        resetView();
                        llChoosePingjiaLine.setVisibility(View.VISIBLE);
                        tvChoosePingjia.setTextColor(getResources().getColor(R.color.f3aa71));
                    } else if (scrollY >= llBaobeiInfo.getTop() - ScreenUtils.dip2px(mContext, 38) && scrollY < llBaobeiInfo.getBottom() - nsv.getMeasuredHeight()) {
                        resetView();
                        llChooseInfoLine.setVisibility(View.VISIBLE);
                        tvChooseInfo.setTextColor(getResources().getColor(R.color.f3aa71));
                    } else if (scrollY >= llBaobeiInfo.getBottom() - nsv.getMeasuredHeight()) {
                        resetView();
                        llChooseTuijianLine.setVisibility(View.VISIBLE);
                        tvChooseTuijian.setTextColor(getResources().getColor(R.color.f3aa71));
                    }
                } else {
                    if (scrollY < rlPingjia.getTop() - ScreenUtils.dip2px(mContext, 38)) {
                        resetView();
                        llChooseBaobeiLine.setVisibility(View.VISIBLE);
                        tvChooseBaobei.setTextColor(getResources().getColor(R.color.f3aa71));
                    } else if (scrollY >= rlPingjia.getTop() - ScreenUtils.dip2px(mContext, 38) && scrollY < llBaobeiInfo.getTop() - ScreenUtils.dip2px(mContext, 38)) {
                        resetView();
                        llChoosePingjiaLine.setVisibility(View.VISIBLE);
                        tvChoosePingjia.setTextColor(getResources().getColor(R.color.f3aa71));
                    } else if (scrollY >= llBaobeiInfo.getTop() - ScreenUtils.dip2px(mContext, 38)) {
                        resetView();
                        llChooseInfoLine.setVisibility(View.VISIBLE);
                        tvChooseInfo.setTextColor(getResources().getColor(R.color.f3aa71));
                    }
                }
            }
        });

        // The activity itself is the listener, and onClick tells the views apart by id.
        ivBack.setOnClickListener(this);
        ivGouwuche.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvChooseBaobei.setOnClickListener(this);
        tvChoosePingjia.setOnClickListener(this);
        tvChooseInfo.setOnClickListener(this);
        tvChooseTuijian.setOnClickListener(this);
        llBofang.setOnClickListener(this);
        tvLook.setOnClickListener(this);
        llChoose.setOnClickListener(this);
        llBaozhang.setOnClickListener(this);
        llCanshu.setOnClickListener(this);
        llShare.setOnClickListener(this);
        tvAllPingjia.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        tvGouwuche.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        rlIntegralBuy.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        ivGouwuche.setOnClickListener(this);
        etSearchContent.setOnClickListener(this);
        tvMoreTuijian.setOnClickListener(this);
        ivKefuWhite.setOnClickListener(this);
    }

    /**
     * The list is created here and handed to the adapter, so the detail response only has to
     * append and notify. Turning off the item animator stops change animations on refresh.
     */
    private void initPingJiaAdapter() {
        mPingJiaList = new ArrayList<>();
        rvPingjia.setLayoutManager(new LinearLayoutManager(mContext));
        mallPingJiaAdapter = new MallPingJiaAdapter(mContext, R.layout.item_pingjia, mPingJiaList);
        mallPingJiaAdapter.setData(mPingJiaList);
        rvPingjia.setAdapter(mallPingJiaAdapter);
        rvPingjia.setItemAnimator(null);

    }

    /**
     * A two-column grid. Tapping an item opens another instance of this activity for that product,
     * with only "ID" in a fresh bundle, so TYPE and BUY_TYPE fall back to "0" there.
     */
    private void initTuiJianAdapter() {
        mTuiJianList = new ArrayList<>();
        rvTuijian.setLayoutManager(new GridLayoutManager(mContext, 2));
        mallTuiJianAdapter = new MallTuiJianAdapter(mContext, R.layout.item_shop_baobei, mTuiJianList);
        mallTuiJianAdapter.setData(mTuiJianList);
        rvTuijian.setAdapter(mallTuiJianAdapter);
        rvTuijian.setItemAnimator(null);
        mallTuiJianAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("ID", mTuiJianList.get(position).getProductId());
                startBundleActivity(MallInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        getMallInfo();
        if (startType.equals("0")) {
            getTuiJianList();
        } else {
            tvChooseTuijian.setVisibility(View.GONE);
            llChooseTuijianLine.setVisibility(View.GONE);
            llTuijian.setVisibility(View.GONE);
        }

    }

    /**
     * 商品详情
     */
    private void getMallInfo() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/cards/my/productDetail", Consts.POST);
            mRequest.add("productId", productId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallInfoBean>(mContext, true, MallInfoBean.class) {

                @SuppressLint("SetJavaScriptEnabled")
                @Override
                public void doWork(MallInfoBean data, String code) {
                    mallInfoBean = data.getData();
                    // productImage is a JSON array string that Gson parses into image beans. When
                    // it is empty the banner is never started and its counter keeps its layout
                    // text.
                    if (!TextUtils.isEmpty(data.getData().getProductImage())) {
                        List<ShopImageBean> shopImageBeanList = new Gson().fromJson(data.getData().getProductImage(), new TypeToken<List<ShopImageBean>>() {
                        }.getType());
                        initBanner(shopImageBeanList);
                    }

                    // The play button is shown at first only when the product has a video.
                    // initBanner then shows it again only on page 0.
                    if (TextUtils.isEmpty(mallInfoBean.getProductVIdeo())) {
                        llBofang.setVisibility(View.GONE);
                    } else {
                        llBofang.setVisibility(View.VISIBLE);
                    }
                    // A stored switch value of 0 shows productPrice. Any other value, including
                    // the -1 default when nothing is stored, shows shopPrice. The spec dialog uses
                    // the same rule.
                    if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0) {
                        tvPrice.setText("¥" + DecimalUtil.decimalFloatDouble(mallInfoBean.getProductPrice()));
                    } else {
                        tvPrice.setText("¥" + DecimalUtil.decimalFloatDouble(mallInfoBean.getShopPrice()));
                    }
                    tvMallName.setText(mallInfoBean.getProductName());
                    tvTuijianNum.setText(mallInfoBean.getCollect() + "人推荐");
                    tvCity.setText(mallInfoBean.getPlace());
                    tvYunfei.setText(mallInfoBean.getDeliveryCosts());
                    tvXiaoliang.setText("销量" + mallInfoBean.getSaleCount());
                    tvBaozhang.setText(mallInfoBean.getSafeguard());
                    tvCanshu.setText(mallInfoBean.getParam());
                    tvPingjiaCount.setText("宝贝评价(" + mallInfoBean.getProComNum() + ")");
                    // Only the reviews embedded in the detail are listed, while the heading shows
                    // the server's total count. "All reviews" checks this list, not the count.
                    mPingJiaList.addAll(mallInfoBean.getProCom());
                    mallPingJiaAdapter.setData(mPingJiaList);
                    mallPingJiaAdapter.notifyDataSetChanged();

                    // isCollect "0" means not collected: the hollow icon is shown and the next
                    // collect request sends 1. Any other value shows the filled icon and sends 0.
                    // collect() repeats this mapping after each toggle.
                    if (mallInfoBean.getIsCollect().equals("0")) {
                        collectFlag = 1;
                        ivCollect.setImageResource(R.mipmap.ic_shoucang1);
                        tvCollect.setText("收藏");
                    } else {
                        collectFlag = 0;
                        ivCollect.setImageResource(R.mipmap.ic_shoucang2);
                        tvCollect.setText("已收藏");
                    }

                    // The description HTML is wrapped by WebUtil.getHtmlData and loaded into a
                    // WebView created here and appended to llWeb. With no content, the detail tab
                    // is hidden.
                    if (!TextUtils.isEmpty(mallInfoBean.getContent())) {
                        tvChooseInfo.setVisibility(View.VISIBLE);
                        WebView webView = new WebView(mContext);
                        webView.loadDataWithBaseURL(null, WebUtil.getHtmlData(mallInfoBean.getContent()), "text/html", "utf-8", null);
                        llWeb.addView(webView);
                    } else {
                        tvChooseInfo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code,
                                      boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 推荐
     */
    private void getTuiJianList() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/productDetailAndReCom", Consts.POST);
            mRequest.add("productId", productId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallTuiJianBean>(mContext, true, MallTuiJianBean.class) {

                @Override
                public void doWork(MallTuiJianBean data, String code) {
                    mTuiJianList.clear();
                    mTuiJianList.addAll(data.getData().getProRecom());
                    if (mTuiJianList.size() > 0) {
                        tvChooseTuijian.setVisibility(View.VISIBLE);
                        llTuijian.setVisibility(View.VISIBLE);
                        mallTuiJianAdapter.setData(mTuiJianList);
                        mallTuiJianAdapter.notifyDataSetChanged();
                    } else {
                        tvChooseTuijian.setVisibility(View.GONE);
                        llTuijian.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code,
                                      boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化Banner
     *
     * @param shopImageBeanList
     */
    private void initBanner(List<ShopImageBean> shopImageBeanList) {
        tvNumber.setText("1");
        // The counter starts at "1" over the image count, e.g. "1" and "4" for four images.
        tvNumber2.setText(String.valueOf(shopImageBeanList.size()));
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The play button belongs to the first page only. On page 0 it depends on the
                // video URL; on any other page it is hidden. Page position 2 shows the counter as
                // "3".
                if (position == 0) {
                    if (TextUtils.isEmpty(mallInfoBean.getProductVIdeo())) {
                        llBofang.setVisibility(View.GONE);
                    } else {
                        llBofang.setVisibility(View.VISIBLE);
                    }
                } else {
                    llBofang.setVisibility(View.GONE);
                }
                tvNumber.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        List<String> list = new ArrayList<>();
        for (ShopImageBean shopImageBean : shopImageBeanList) {
            list.add(shopImageBean.getFileUrl());
        }
        banner.setImages(list)
                .setImageLoader(new GlideBannerImageLoader())
                .setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setDelayTime(3500)
                .setOffscreenPageLimit(1)
                .isAutoPlay(false).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search_content:
            case R.id.ll_search:
                // Search needs the detail's category and brand ids, so taps before the detail
                // arrives are ignored.
                if (mallInfoBean == null) {
                    break;
                }
                intent = new Intent(mContext, SearchActivity.class);
                // Search opens in mode 2, filtered by the product's category and brand, and
                // buyType is passed through.
                intent.putExtra("Type", 2);
                intent.putExtra("ID", mallInfoBean.getBrandCategoryId());//商品分类ID
                intent.putExtra("BrandId", mallInfoBean.getBrandId());
                intent.putExtra("BUY_TYPE", buyType);//区分是否为购物车商品
                startActivity(intent);
                break;
            case R.id.iv_add://加号
                // The quantity cannot reach past the selected spec's stock. With repertory 3 and
                // buyNum 3 the toast shows and buyNum stays 3; below that it increments and the
                // dialog count updates.
                if (buyNum >= repertory) {
                    showToast("不能超过库存");
                } else {
                    buyNum++;
                    tvMallNum.setText(String.valueOf(buyNum));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_canshu_close:
                if (canshuDialog != null) {
                    canshuDialog.dismiss();
                }
                break;
            case R.id.iv_close:
                if (guiGeDialog != null) {
                    guiGeDialog.dismiss();
                }
                break;
            case R.id.iv_gouwuche:
                if (mallInfoBean == null) {
                    break;
                }
                // With buyType "0", a global tab index of 4 is set, the brand's shop is opened and
                // this page finishes. Otherwise the cart screen opens for the brand and this page
                // stays open.
                if (buyType.equals("0")) {
                    Consts.SHAOPINTEX = 4;
                    bundle = new Bundle();
                    bundle.putString("ID", mallInfoBean.getBrandId());
                    startBundleActivity(ShopActivity.class, bundle);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", mallInfoBean.getBrandId());
                    startBundleActivity(GouWuCheActivity.class, bundle);
                }
                break;
            case R.id.iv_jian://减号
                // The quantity never drops below 1; at 1 the minus button only shows a toast.
                if (buyNum == 1) {
                    showToast("不能再减了");
                } else {
                    buyNum--;
                    tvMallNum.setText(String.valueOf(buyNum));
                }
                break;
            case R.id.iv_kefu_white:
            case R.id.tv_kefu:
                toKeFu();
                break;
            case R.id.iv_rule_close:
                if (ruleDialog != null) {
                    ruleDialog.dismiss();
                }
                break;
            case R.id.iv_share:
            case R.id.ll_share:
                getProductShare();
                break;
            // Opens the shared HTML page with flag 1 and a title. It does not depend on the
            // detail, so it has no null check.
            case R.id.ll_baozhang: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "保障");
                bundle.putInt("flag", 1);
                startBundleActivity(CommonHtmlActivity.class, bundle);
                break;
            }
            case R.id.ll_bofang:
                if (mallInfoBean == null) {
                    break;
                }
                // The detail can arrive without a video URL, so the button checks for one before
                // passing it to the video player.
                if (TextUtils.isEmpty(mallInfoBean.getProductVIdeo())) {
                    showToast("视频路径不合法");
                } else {
                    bundle = new Bundle();
                    bundle.putString("url", mallInfoBean.getProductVIdeo());
                    startBundleActivity(VideoCardPlayActivity.class, bundle);
                }
                break;
            case R.id.ll_canshu:
                // The parameters come with the detail; before it lands, or when it failed, the
                // tap does nothing.
                if (mallInfoBean != null) {
                    initCanShuDialog();
                }
                break;
            case R.id.ll_choose:
                // Mode 0 shows both the add and the buy buttons. The first tap fetches specs, and
                // the dialog opens from the response; later taps reopen the existing dialog in
                // this mode.
                guigeType = 0;
                if (mGuiGeList.size() == 0) {
                    getGuiGe();
                } else {
                    if (guiGeDialog != null) {
                        tvDlTitle.setText("选择");
                        llDlAddBuy.setVisibility(View.VISIBLE);
                        tvSureBuy.setVisibility(View.GONE);
                        guiGeDialog.show();
                    }
                }
                break;
            case R.id.ll_collect:
                //收藏
                collect();
                break;
            case R.id.rl_integral_buy:
            case R.id.tv_look:
                // The rules HTML is cached in preferences. It is fetched only while the cache is
                // empty, and from then on the dialog is built from the cached copy without asking
                // the server again.
                if (TextUtils.isEmpty(PreferencesUtils.getString(mContext, SpParam.JIFEN_XIEYI, ""))) {
                    httpGetJifen();
                } else {
                    initRuleDialog();
                }
                break;
            case R.id.tv_all_pingjia:
                //全部评价,要把产品ID传过去
                if (mPingJiaList.size() == 0) {
                    showToast("该宝贝暂无评价");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", productId);
                    startBundleActivity(AllPingJiaActivity.class, bundle);
                }
                break;
            case R.id.tv_buy:
                // Buy-now mode hides the add and buy pair and shows one confirm button. Specs are
                // fetched only when none is selected and none is loaded; both other paths reopen
                // the existing dialog.
                guigeType = 2;
                if (TextUtils.isEmpty(standardId)) {
                    if (mGuiGeList.size() == 0) {
                        getGuiGe();
                    } else {
                        if (guiGeDialog != null) {
                            tvDlTitle.setText("立即购买");
                            llDlAddBuy.setVisibility(View.GONE);
                            tvSureBuy.setVisibility(View.VISIBLE);
                            guiGeDialog.show();
                        }
                    }
                } else {
                    if (guiGeDialog != null) {
                        tvDlTitle.setText("立即购买");
                        llDlAddBuy.setVisibility(View.GONE);
                        tvSureBuy.setVisibility(View.VISIBLE);
                        guiGeDialog.show();
                    }
                }
                break;
            case R.id.tv_choose_baobei:
                // Tab taps set the highlight themselves. Each tab except the first scrolls to its
                // section top minus 38 dp, the same offsets the scroll listener uses, so the
                // highlight stays put after the jump.
                resetView();
                llChooseBaobeiLine.setVisibility(View.VISIBLE);
                tvChooseBaobei.setTextColor(getResources().getColor(R.color.f3aa71));
                nsv.fullScroll(View.FOCUS_UP);
                break;
            case R.id.tv_choose_info:
                resetView();
                llChooseInfoLine.setVisibility(View.VISIBLE);
                tvChooseInfo.setTextColor(getResources().getColor(R.color.f3aa71));
                nsv.scrollTo(0, llBaobeiInfo.getTop() - ScreenUtils.dip2px(mContext, 38));
                break;
            case R.id.tv_choose_pingjia:
                resetView();
                llChoosePingjiaLine.setVisibility(View.VISIBLE);
                tvChoosePingjia.setTextColor(getResources().getColor(R.color.f3aa71));
                nsv.scrollTo(0, rlPingjia.getTop() - ScreenUtils.dip2px(mContext, 38));
                break;
            case R.id.tv_choose_tuijian:
                resetView();
                llChooseTuijianLine.setVisibility(View.VISIBLE);
                tvChooseTuijian.setTextColor(getResources().getColor(R.color.f3aa71));
                nsv.scrollTo(0, llTuijian.getTop() - ScreenUtils.dip2px(mContext, 38));
                break;
            case R.id.tv_dl_buy:
                // Buy needs a selected spec. One order item is built from the product name plus
                // the checked spec's image, price and product id, the quantity and the spec id,
                // and the order screen opens with TYPE "1".
                guigeType = 2;
                if (TextUtils.isEmpty(standardId)) {
                    showToast("请先选择规格");
                } else {
                    if (guiGeDialog != null) {
                        guiGeDialog.dismiss();
                    }
                    buyList.clear();
                    buyList.add(new CheckMallBean(mallInfoBean.getProductName(), mGuiGeList.get(checkPos).getImage(), mGuiGeList.get(checkPos).getProductPrice(), buyNum, standardId, mGuiGeList.get(checkPos).getProductId()));
                    intent = new Intent(mContext, ConfirmOrderActivity.class);
                    intent.putExtra("TYPE", "1");
                    intent.putExtra("BuyList", (Serializable) buyList);
                    startActivity(intent);
                }
                break;
            case R.id.tv_dl_gouwuche:
                // Adding to the cart from inside the dialog needs a selected spec; the dialog
                // closes before the request is sent.
                guigeType = 1;
                if (TextUtils.isEmpty(standardId)) {
                    showToast("请先选择规格");
                } else {
                    if (guiGeDialog != null) {
                        guiGeDialog.dismiss();
                    }
                    addGouWuChe();
                }
                break;
            case R.id.tv_gouwuche:
                //加入购物车
                guigeType = 1;
                if (TextUtils.isEmpty(standardId)) {
                    if (mGuiGeList.size() == 0) {
                        getGuiGe();
                    } else {
                        if (guiGeDialog != null) {
                            tvDlTitle.setText("加入购物车");
                            llDlAddBuy.setVisibility(View.GONE);
                            tvSureBuy.setVisibility(View.VISIBLE);
                            guiGeDialog.show();
                        }
                    }
                } else {
                    if (guiGeDialog != null) {
                        tvDlTitle.setText("加入购物车");
                        llDlAddBuy.setVisibility(View.GONE);
                        tvSureBuy.setVisibility(View.VISIBLE);
                        guiGeDialog.show();
                    }
                }
                break;
            case R.id.tv_more_tuijian: {
                if (mallInfoBean == null) {
                    break;
                }
                //更多推荐
                Consts.SHAOPINTEX = 2;
                Bundle bundle = new Bundle();
                bundle.putString("ID", mallInfoBean.getBrandId());
                startBundleActivity(ShopActivity.class, bundle);
                finish();
                break;
            }
            case R.id.tv_shop: {
                if (mallInfoBean == null) {
                    break;
                }
                Consts.SHAOPINTEX = 1;
                Bundle bundle = new Bundle();
                bundle.putString("ID", mallInfoBean.getBrandId());
                startBundleActivity(ShopActivity.class, bundle);
                finish();
                break;
            }
            case R.id.tv_sure_buy:
                // The single confirm button routes by the mode that opened the dialog: 1 adds to
                // the cart, 2 builds the order exactly as tv_dl_buy does. In mode 0 this button is
                // hidden, and reaching it would only close the dialog.
                if (TextUtils.isEmpty(standardId)) {
                    showToast("请先选择规格");
                } else {
                    if (guiGeDialog != null) {
                        guiGeDialog.dismiss();
                    }
                    if (guigeType == 1) {
                        addGouWuChe();
                    } else if (guigeType == 2) {
                        buyList.clear();
                        buyList.add(new CheckMallBean(mallInfoBean.getProductName(), mGuiGeList.get(checkPos).getImage(), mGuiGeList.get(checkPos).getProductPrice(), buyNum, standardId, mGuiGeList.get(checkPos).getProductId()));
                        intent = new Intent(mContext, ConfirmOrderActivity.class);
                        intent.putExtra("TYPE", "1");
                        intent.putExtra("BuyList", (Serializable) buyList);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 积分冒泡规则
     */
    private void httpGetJifen() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/servers/com/getHtml", Consts.POST);
            mRequest.add("flag", 0);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CommonHtmlBean>(mContext, true, CommonHtmlBean.class) {

                @Override
                public void doWork(CommonHtmlBean data, String code) {
                    PreferencesUtils.putString(mContext, SpParam.JIFEN_XIEYI, data.getData().getContent());
                    initRuleDialog();
                }

                @Override
                public void onFinally(JSONObject obj, String code,
                                      boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, false);
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 14:
                finish();
                break;
        }
    }

    /**
     * 启动客服
     */
    private void toKeFu() {
        // Sets the logged-in user's id, nickname and avatar from preferences, each defaulting to
        // "", before opening the customer service chat with a fixed service id and title.
        RongIM.getInstance().setCurrentUserInfo(
                new UserInfo(PreferencesUtils.getString(mContext, SpParam.USER_ID, ""),
                        PreferencesUtils.getString(mContext, SpParam.NICK_NAME, ""),
                        Uri.parse(PreferencesUtils.getString(mContext, SpParam.HEAD_PIC, ""))));
        CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder()
                .nickName("融云")
                .build();
        RongIM.getInstance().startCustomerServiceChat(mContext, "10001", "客服", csInfo);
    }

    /**
     * 加入购物车
     */
    private void addGouWuChe() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/addShopCards", Consts.POST);
            mRequest.add("productId", productId);
            mRequest.add("standardId", standardId);
            mRequest.add("buyNum", buyNum);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean data, String code) {
                    showToast(data.getMessage());
                    EventBusUtil.sendEvent(new Event<>(8));
                }

                @Override
                public void onFinally(JSONObject obj, String code,
                                      boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    /**
     * 获取规格
     */
    private void getGuiGe() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getProductStand", Consts.POST);
            mRequest.add("productId", productId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetGuiGeBean>(mContext, true, GetGuiGeBean.class) {

                @Override
                public void doWork(GetGuiGeBean data, String code) {
                    buyNum = 1;
                    mGuiGeList.clear();
                    mGuiGeList.addAll(data.getData());
                    initGuiGeDialog();
                    guiGeDialog.show();
                }

                @Override
                public void onFinally(JSONObject obj, String code,
                                      boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    /**
     * 收藏商品
     */
    private void collect() {
        try {
            // Unlike the other requests, this one is built directly with NoHttp and adds the
            // Authorization header from the stored user token. It sends collectFlag as the wanted
            // action.
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/cards/my/collectLikeOr", Consts.POST);
            mRequest.add("productId", productId);
            mRequest.add("flag", collectFlag);
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {

                @Override
                public void doWork(EmptyBean data, String code) {
                    // On success the local state is flipped, and the icon, text and next flag are
                    // derived again. For example, isCollect "0" sends 1, becomes "1", and then
                    // shows the filled icon with flag 0 for the next tap.
                    if (mallInfoBean.getIsCollect().equals("0")) {
                        mallInfoBean.setIsCollect("1");
                    } else {
                        mallInfoBean.setIsCollect("0");
                    }

                    if (mallInfoBean.getIsCollect().equals("0")) {
                        collectFlag = 1;
                        ivCollect.setImageResource(R.mipmap.ic_shoucang1);
                        tvCollect.setText("收藏");
                    } else {
                        collectFlag = 0;
                        ivCollect.setImageResource(R.mipmap.ic_shoucang2);
                        tvCollect.setText("已收藏");
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code,
                                      boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    /**
     * 获取产品分享URL
     */
    private void getProductShare() {
        // Posts proId and keeps the returned title, content and URL in static fields, which the
        // share callbacks read. Each success creates and shows a new share dialog.
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/productShare", Consts.POST);
            mRequest.add("proId", productId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MallShareBean>(mContext, true, MallShareBean.class) {

                @Override
                public void doWork(MallShareBean data, String code) {
                    Consts.shareTitle = data.getData().getTitle();
                    Consts.shareContent = data.getData().getContent();
                    Consts.shareUrl = data.getData().getUrl();
                    shareDialog = new ShareDialog(mContext, R.style.dialog);
                    shareDialog.show();
                    shareDialog.setDialogViewListener(new ShareDialog.DialogViewListener() {
                        @Override
                        public void onWxFriendsClick() {
                            // Both WeChat targets first check that the app is installed. Scene 0
                            // shares to a chat and scene 1 to moments, and the dialog closes only
                            // when sharing proceeds.
                            if (MyApp.mWxApi.isWXAppInstalled()) {
                                shareDialog.dismiss();
                                ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareTitle, Consts.shareUrl, Consts.shareContent, 0);
                            } else {
                                showToast("没有安装微信");
                            }
                        }

                        @Override
                        public void onWxCircleClick() {
                            if (MyApp.mWxApi.isWXAppInstalled()) {
                                shareDialog.dismiss();
                                ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareTitle, Consts.shareUrl, Consts.shareContent, 1);

                            } else {
                                showToast("没有安装微信");
                            }
                        }

                        @Override
                        public void onQQFriendsClick() {
                            // The QQ targets also send the shared logo from Consts and report back
                            // through the static listener below.
                            ShareUtils.qqShareUrl(MyApp.getTencent(), mContext, Consts.shareTitle, Consts.shareUrl, Consts.shareContent, Consts.shareLogo, qqShareListener);
                        }

                        @Override
                        public void onQQCircleClick() {
                            ShareUtils.qqzonedata(MyApp.getTencent(), mContext, Consts.shareTitle, Consts.shareUrl, Consts.shareContent, Consts.shareLogo, qqShareListener);
                        }
                    });
                }

                @Override
                public void onFinally(JSONObject obj, String code,
                                      boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    /**
     * Static, so it holds no activity. Completion and error messages are toasted through the
     * application instance, and a cancel is ignored.
     */
    static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(MyApp.getInstance(), "" + response.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(MyApp.getInstance(), "" + e.errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 重置标题的样式
     */
    private void resetView() {
        // Clears every tab to white with no underline before one is highlighted. The underlines
        // become INVISIBLE so they keep their space, but the recommendation underline becomes GONE
        // when that tab is not used.
        tvChooseBaobei.setTextColor(getResources().getColor(R.color.white));
        tvChoosePingjia.setTextColor(getResources().getColor(R.color.white));
        tvChooseInfo.setTextColor(getResources().getColor(R.color.white));
        tvChooseTuijian.setTextColor(getResources().getColor(R.color.white));
        llChooseBaobeiLine.setVisibility(View.INVISIBLE);
        llChoosePingjiaLine.setVisibility(View.INVISIBLE);
        llChooseInfoLine.setVisibility(View.INVISIBLE);
        if (startType.equals("0")) {
            llChooseTuijianLine.setVisibility(View.INVISIBLE);
        } else {
            llChooseTuijianLine.setVisibility(View.GONE);
        }
    }

    /**
     * 规格DIALOG
     */
    private void initGuiGeDialog() {
        if (guiGeDialog == null) {
            guiGeDialog = new Dialog(mContext, R.style.CustomDialog);
            View guigeView = View.inflate(mContext, R.layout.dialog_mall_guige, null);
            tvDlTitle = (TextView) guigeView.findViewById(R.id.tv_dl_title);
            ivClose = (ImageView) guigeView.findViewById(R.id.iv_close);
            ivPic = (ImageView) guigeView.findViewById(R.id.iv_pic);
            tvDlPrice = (TextView) guigeView.findViewById(R.id.tv_dl_price);
            tvKucun = (TextView) guigeView.findViewById(R.id.tv_kucun);
            tvGuige = (TextView) guigeView.findViewById(R.id.tv_guige);
            rvGuige = (RecyclerView) guigeView.findViewById(R.id.rv_guige);
            ivJian = (ImageView) guigeView.findViewById(R.id.iv_jian);
            tvMallNum = (TextView) guigeView.findViewById(R.id.tv_mall_num);
            ivAdd = (ImageView) guigeView.findViewById(R.id.iv_add);
            llDlAddBuy = (LinearLayout) guigeView.findViewById(R.id.ll_dl_add_buy);
            tvDlGouwuche = (TextView) guigeView.findViewById(R.id.tv_dl_gouwuche);
            tvDlBuy = (TextView) guigeView.findViewById(R.id.tv_dl_buy);
            tvSureBuy = (TextView) guigeView.findViewById(R.id.tv_sure_buy);

            // The title and button mode is applied only when the dialog is first built; later
            // openings set them in onClick before show.
            if (guigeType == 0) {
                tvDlTitle.setText("选择");
                llDlAddBuy.setVisibility(View.VISIBLE);
                tvSureBuy.setVisibility(View.GONE);
            } else if (guigeType == 1) {
                tvDlTitle.setText("加入购物车");
                llDlAddBuy.setVisibility(View.GONE);
                tvSureBuy.setVisibility(View.VISIBLE);
            } else if (guigeType == 2) {
                tvDlTitle.setText("立即购买");
                llDlAddBuy.setVisibility(View.GONE);
                tvSureBuy.setVisibility(View.VISIBLE);
            }

            rvGuige.setLayoutManager(new GridLayoutManager(mContext, 2));

            mallGuiGeAdapter = new MallGuiGeAdapter(mContext, R.layout.item_mall_guige, mGuiGeList);
            mallGuiGeAdapter.notifyDataSetChanged();
            rvGuige.setAdapter(mallGuiGeAdapter);
            rvGuige.setItemAnimator(null);

            ivClose.setOnClickListener(this);
            ivJian.setOnClickListener(this);
            ivAdd.setOnClickListener(this);
            tvDlGouwuche.setOnClickListener(this);
            tvDlBuy.setOnClickListener(this);
            tvSureBuy.setOnClickListener(this);
            guiGeDialog.setContentView(guigeView);
            // Docks the dialog at the bottom, full width and content height, with the slide-up
            // animation.
            Window window = guiGeDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            ViewGroup.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes((WindowManager.LayoutParams) layoutParams);
            window.setWindowAnimations(R.style.pop_animation_bottom);
        }
        // The first spec is selected by default, which makes standardId non-empty as soon as specs
        // load, so later taps skip the fetch. The page's choose label is updated only by an item
        // tap, not by this default.
        if (mGuiGeList.size() > 0) {
            checkPos = 0;
            for (int i = 0; i < mGuiGeList.size(); i++) {
                mGuiGeList.get(i).setCheck(false);
            }
            mGuiGeList.get(checkPos).setCheck(true);
            mallGuiGeAdapter.setData(mGuiGeList);
            mallGuiGeAdapter.notifyDataSetChanged();
            standardId = mGuiGeList.get(checkPos).getProductStandId();
            GlideUtils.loadImageView(mContext, mGuiGeList.get(checkPos).getImage(), ivPic);
            if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0) {
                tvDlPrice.setText("¥" + DecimalUtil.decimalFloatDouble(mGuiGeList.get(checkPos).getProductPrice()));
            } else {
                tvDlPrice.setText("¥" + DecimalUtil.decimalFloatDouble(mGuiGeList.get(checkPos).getShopPrice()));
            }
            // An empty stock string keeps the previous repertory value, while the label still
            // shows the raw string. "12" becomes 12 and shows as "库存：12件".
            if (!TextUtils.isEmpty(mGuiGeList.get(checkPos).getRepertory())) {
                repertory = Integer.parseInt(mGuiGeList.get(checkPos).getRepertory());
            }
            tvKucun.setText("库存：" + mGuiGeList.get(checkPos).getRepertory() + "件");
            tvGuige.setText(mGuiGeList.get(checkPos).getDescription());
        }

        // Set again on every call. A tap unchecks all specs, checks the tapped one, refreshes the
        // same fields as the default selection, and also copies the description to the page.
        mallGuiGeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                for (int i = 0; i < mGuiGeList.size(); i++) {
                    mGuiGeList.get(i).setCheck(false);
                }
                checkPos = position;
                mGuiGeList.get(checkPos).setCheck(true);
                mallGuiGeAdapter.setData(mGuiGeList);
                mallGuiGeAdapter.notifyDataSetChanged();
                standardId = mGuiGeList.get(checkPos).getProductStandId();
                GlideUtils.loadImageView(mContext, mGuiGeList.get(checkPos).getImage(), ivPic);
                if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0) {
                    tvDlPrice.setText("¥" + DecimalUtil.decimalFloatDouble(mGuiGeList.get(checkPos).getProductPrice()));
                } else {
                    tvDlPrice.setText("¥" + DecimalUtil.decimalFloatDouble(mGuiGeList.get(checkPos).getShopPrice()));
                }
                if (!TextUtils.isEmpty(mGuiGeList.get(checkPos).getRepertory())) {
                    repertory = Integer.parseInt(mGuiGeList.get(checkPos).getRepertory());
                }
                tvKucun.setText("库存：" + mGuiGeList.get(checkPos).getRepertory() + "件");
                tvGuige.setText(mGuiGeList.get(checkPos).getDescription());
                tvChoose.setText(mGuiGeList.get(checkPos).getDescription());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * 积分冒泡规则
     */
    private void initRuleDialog() {
        // Built once from the cached rules HTML; later calls only show it again with that content.
        if (ruleDialog == null) {
            ruleDialog = new Dialog(mContext, R.style.CustomDialog);
            View ruleView = View.inflate(mContext, R.layout.dialog_mall_jifen_rule, null);
            ivRuleClose = (ImageView) ruleView.findViewById(R.id.iv_rule_close);
            webviewRule = (WebView) ruleView.findViewById(R.id.webview_rule);
            webviewRule.loadDataWithBaseURL(null, PreferencesUtils.getString(mContext, SpParam.JIFEN_XIEYI, ""), "text/html", "utf-8", null);
            ivRuleClose.setOnClickListener(this);
            ruleDialog.setContentView(ruleView);
            Window window = ruleDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            ViewGroup.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes((WindowManager.LayoutParams) layoutParams);
            window.setWindowAnimations(R.style.pop_animation_bottom);
        }
        ruleDialog.show();
    }

    /**
     * 产品参数介绍
     */
    private void initCanShuDialog() {
        // A bottom sheet built on first use and then only shown again. onClick calls this only
        // after the detail exists, since the HTML comes from it.
        if (canshuDialog == null) {
            canshuDialog = new Dialog(mContext, R.style.CustomDialog);
            View canshuView = View.inflate(mContext, R.layout.dialog_mall_canshu, null);
            ivCanshuClose = (ImageView) canshuView.findViewById(R.id.iv_canshu_close);
            webviewCanshu = (WebView) canshuView.findViewById(R.id.webview_canshu);
            // The spec HTML is loaded only when the dialog is first created, from the loaded
            // detail.
            webviewCanshu.loadDataWithBaseURL(null, mallInfoBean.getSpec(), "text/html", "utf-8", null);
            ivCanshuClose.setOnClickListener(this);
            canshuDialog.setContentView(canshuView);
            Window window = canshuDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            ViewGroup.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes((WindowManager.LayoutParams) layoutParams);
            window.setWindowAnimations(R.style.pop_animation_bottom);
        }
        canshuDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the top bar to the theme color every time the page becomes visible. The scroll
        // fade changes only the tab row's alpha, not this bar.
        llTop.setBackgroundColor(mContext.getResources().getColor(R.color.theme));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global compact-top-bar flag so the next detail page shows the normal icons
        // unless its opener sets the flag again.
        Consts.SHOPINFOISSARTCARD = 0;
    }
}
