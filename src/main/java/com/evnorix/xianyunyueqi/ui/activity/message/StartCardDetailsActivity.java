/*
 * Shows a gift card and the products bundled in it, loaded from the cardProduct endpoint by the
 * "cardId" extra. initView hides the pay button when the "flag" extra is 2. initData sets up the
 * strike-through price, binds the adapter to the shared mList, and starts the request. doWork
 * stores the card data in startCardDetailsBean and closes the screen if the card is empty;
 * otherwise it fills the header and replaces the mList contents. Tapping a product opens its mall
 * page. The pay button turns mList into CheckMallBean entries and passes them, with the stored
 * card data, to ConfirmOrderActivity.
 */
package com.evnorix.xianyunyueqi.ui.activity.message;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.bean.StartCardDetailsBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.activity.order.ConfirmOrderActivity;
import com.evnorix.xianyunyueqi.ui.adapter.StartCardShopAdapter;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StartCardDetailsActivity extends BaseActivity {


    /**
     * Switches the page between loading, content and error states around the request.
     */
    private MultipleStatusView layMultiLayout;

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RoundedImageView ivImage;
    private TextView tvTitle;
    private TextView tvIntegral;
    private TextView tvPriceOld;
    private TextView tvPrice;
    private LinearLayout llTaocan;
    private RecyclerView rclView;
    private StartCardShopAdapter startCardShopAdapter;
    /**
     * The same list instance is handed to the adapter. Clearing and refilling it, then notifying,
     * updates the rows, and click positions index it directly.
     */
    private List<StartCardDetailsBean.DataBean.ProListBean> mList = new ArrayList<>();
    private Button btnToPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_card_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        layMultiLayout = (MultipleStatusView) findViewById(R.id.lay_multi_layout);
        ivImage = (RoundedImageView) findViewById(R.id.iv_image);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvPriceOld = (TextView) findViewById(R.id.tv_price_old);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        llTaocan = (LinearLayout) findViewById(R.id.ll_taocan);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        btnToPay = (Button) findViewById(R.id.btn_to_pay);
        changeTitle("星礼卡");
        // Only the value 2 hides purchasing. A missing extra defaults to 0 and shows the button.
        if (getIntent().getIntExtra("flag", 0) == 2) {
            btnToPay.setVisibility(View.GONE);
        } else {
            btnToPay.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnToPay.setOnClickListener(this);
        // setFlags replaces all the paint's flags with strike-through alone, rather than adding it
        // to the existing ones.
        tvPriceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        initRclAdapter();
        httpCardProduct();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        startCardShopAdapter = new StartCardShopAdapter(mContext, R.layout.item_my_order_details, mList);
        startCardShopAdapter.setData(mList);
        rclView.setAdapter(startCardShopAdapter);
        rclView.setNestedScrollingEnabled(false);
        rclView.setItemAnimator(null);
        startCardShopAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "1");
                // The position indexes mList directly, which is valid because the adapter is
                // backed by this same list.
                bundle.putString("ID", mList.get(position).getProductId());
                startBundleActivity(MallInfoActivity.class, bundle);
                // A static flag shared across screens is set to 1 when a product is opened from
                // the card. Nothing in this file resets it.
                Consts.SHOPINFOISSARTCARD = 1;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_to_pay:
                List<CheckMallBean> buyList = new ArrayList<>();
                for (StartCardDetailsBean.DataBean.ProListBean proListBean : mList) {
                    // Products without a count are bought as one. For example, "" becomes 1 and
                    // "3" becomes 3 before Integer.parseInt.
                    String number = proListBean.getProductNum();
                    if (TextUtils.isEmpty(number)) {
                        number = "1";
                    }
                    // Each entry carries the card id from the loaded card data, so the order
                    // screen can tie every product back to this card.
                    buyList.add(new CheckMallBean(proListBean.getProductName(), proListBean.getImage(), proListBean.getProductPrice(), Integer.parseInt(number), startCardDetailsBean.getCardId(), proListBean.getProductId()));
                }
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                // The cast is needed because putExtra has no List overload. ArrayList is
                // Serializable, so the cast holds.
                intent.putExtra("BuyList", (Serializable) buyList);
                intent.putExtra("TYPE", "0");
                intent.putExtra("startCardDetailsBean", startCardDetailsBean);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Set only in doWork from the response. The pay handler reads it, so it is null until the card
     * has loaded.
     */
    private StartCardDetailsBean.DataBean startCardDetailsBean;

    //星礼卡产品
    private void httpCardProduct() {
        // Loading is shown before the request is queued. onFinally later moves the view out of
        // this state.
        layMultiLayout.showLoading();
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/cards/my/cardProduct", Consts.POST);
            mRequest.add("cardId", getIntent().getStringExtra("cardId"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<StartCardDetailsBean>(mContext, true, StartCardDetailsBean.class) {
                @Override
                public void doWork(StartCardDetailsBean data, String code) {
                    startCardDetailsBean = data.getData();
                    // The checks run in order, so the getters are never called on a null bean. A
                    // null bean, a blank title or an empty product list all show "卡片不存在" and close
                    // the screen.
                    if (startCardDetailsBean == null || TextUtils.isEmpty(startCardDetailsBean.getTitle()) || startCardDetailsBean.getProList().size() <= 0) {
                        ToastUtil.showToast(mContext, "卡片不存在");
                        finish();
                        return;
                    }
                    layMultiLayout.showContent();
                    GlideUtils.loadImageView(mContext, data.getData().getImage(), ivImage);
                    tvTitle.setText(data.getData().getTitle());
                    tvIntegral.setText("赠送" + data.getData().getSendIntegrals() + "积分");
                    tvPriceOld.setText("¥" + data.getData().getOldPrice());
                    tvPrice.setText("¥" + data.getData().getProductPrice());
                    // Clearing before addAll makes a repeated load replace the products instead of
                    // appending duplicates.
                    mList.clear();
                    mList.addAll(data.getData().getProList());
                    startCardShopAdapter.setData(mList);
                    startCardShopAdapter.notifyDataSetChanged();
                    if (mList.size() <= 0) {
                        llTaocan.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // Content is shown first, then overridden with the error state if the call
                    // failed. A failed call therefore ends on the error view, and a successful one
                    // ends on the content.
                    layMultiLayout.showContent();
                    if (!isSucceed) {
                        layMultiLayout.showError();
                    }
                }
            }, true, false);
        } catch (Exception e) {

        }
    }
}
