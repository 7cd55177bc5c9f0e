/*
 * Shows the shopping cart for one brand and lets the user check items, change quantities, delete
 * checked items or send them to order confirmation. The brand ID from the launch bundle drives
 * getGouWuCheList, which fills mGouWuCheList. Every change to check marks or quantities ends in
 * getCheckData, which recomputes the total, the checked count and the select-all icon. isDel
 * switches the bottom button between checkout and delete, and tv_jiesuan reads the check marks to
 * build either the id string for delMall or the buyList for ConfirmOrderActivity. After a delete
 * the list reloads without re-checking every item.
 */
package com.evnorix.xianyunyueqi.ui.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.GouWuCheListBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.order.ConfirmOrderActivity;
import com.evnorix.xianyunyueqi.ui.adapter.ShopGouWuCheAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmTitleDialog;
import com.evnorix.xianyunyueqi.utils.BigDecimalUtils;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车
 */
public class GouWuCheActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvEdit;
    private TextView tvDel;
    private MultipleStatusView layMultiLayoutCart;
    private RecyclerView rvGouwuche;
    private LinearLayout llCheck;
    private ImageView ivCheck;
    private LinearLayout llGouwucheAllPrice;
    private TextView tvGouwuchePrice;
    private Button tvJiesuan;
    private ShopGouWuCheAdapter shopGouWuCheAdapter;
    /**
     * Shared with the adapter. Each bean carries its own check flag and buyNum, which getCheckData
     * and the tv_jiesuan handler read.
     */
    private List<GouWuCheListBean.DataBean> mGouWuCheList;
    /**
     * True while every item is checked (getCheckData keeps it so), so a tap on the select-all icon
     * clears all checks; otherwise the tap checks them all.
     */
    private boolean isAllCheck = true;
    /**
     * Total of the checked items as a two-decimal string, rebuilt from "0.00" on every
     * getCheckData call.
     */
    private String allPrice = "0.00";
    /**
     * Number of checked cart lines, not the sum of their quantities.
     */
    private int productCount = 0;
    /**
     * Delete mode. When true, the bottom button deletes checked items instead of checking out, and
     * the price total is hidden.
     */
    private boolean isDel = false;
    /**
     * Comma-joined shopCardIds of the checked items, rebuilt on every tap of the bottom button.
     */
    private String shopCardIds = "";
    private List<CheckMallBean> buyList = new ArrayList<>();
    private Bundle bundle;
    private String brandId, typeName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gouwuche;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvDel = (TextView) findViewById(R.id.tv_del);
        layMultiLayoutCart = (MultipleStatusView) findViewById(R.id.lay_multi_layout_cart);
        rvGouwuche = (RecyclerView) findViewById(R.id.rv_gouwuche);
        llCheck = (LinearLayout) findViewById(R.id.ll_check);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        llGouwucheAllPrice = (LinearLayout) findViewById(R.id.ll_gouwuche_all_price);
        tvGouwuchePrice = (TextView) findViewById(R.id.tv_gouwuche_price);
        tvJiesuan = (Button) findViewById(R.id.tv_jiesuan);

        bundle = getBundle();
        // Sent as brandId when loading the cart.
        brandId = bundle.getString("ID");

        initGouWuCheAdapter();

        ivBack.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvJiesuan.setOnClickListener(this);
    }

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
                // Flip this item's check flag, then recompute the totals and the select-all icon.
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
                // Quantity never goes below 1 from here. At 1 the tap only shows a toast and sends
                // no request.
                if (mGouWuCheList.get(position).getBuyNum() == 1) {
                    showToast("不能再减了");
                } else {
                    editNum(0, position);
                }
            }
        });
    }

    /**
     * 编辑数量
     *
     * @param flag     0-减 1-加
     * @param position 位置
     */
    private void editNum(int flag, int position) {
        try {

            // The local buyNum changes only inside doWork, not before the request is sent, so the
            // shown quantity follows the server's reply.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/cartEdit", Consts.POST);
            mRequest.add("shopCardId", mGouWuCheList.get(position).getShopCardId());
            mRequest.add("flag", flag);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    if (flag == 1) {
                        int buyNum = mGouWuCheList.get(position).getBuyNum();
                        buyNum += 1;
                        mGouWuCheList.get(position).setBuyNum(buyNum);

                        shopGouWuCheAdapter.setData(mGouWuCheList);
                        shopGouWuCheAdapter.notifyDataSetChanged();
                        // Unchecked items don't count toward the total, so recalculation is
                        // skipped for them.
                        if (mGouWuCheList.get(position).isCheck()) {
                            getCheckData();
                        }
                    } else {
                        int buyNum = mGouWuCheList.get(position).getBuyNum();
                        buyNum -= 1;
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

    @Override
    public void initData() {
        // Type 1 marks every item as checked after this first load.
        getGouWuCheList(1,true);
    }

    private void getGouWuCheList(int type,boolean isLoading) {
        try {

            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getShopCard", Consts.POST);
            mRequest.add("brandId", brandId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GouWuCheListBean>(mContext, true, GouWuCheListBean.class) {
                @Override
                public void doWork(GouWuCheListBean data, String code) {
                    layMultiLayoutCart.showContent();
                    mGouWuCheList.clear();
                    mGouWuCheList.addAll(data.getData());
                    // Type 1 (first load) checks every loaded item. Type 0 (reload after a delete)
                    // keeps whatever check flag the loaded beans carry.
                    if (type == 1){
                        for (int i = 0; i < mGouWuCheList.size(); i++) {
                            mGouWuCheList.get(i).setCheck(true);
                        }
                    }

                    shopGouWuCheAdapter.setData(mGouWuCheList);
                    shopGouWuCheAdapter.notifyDataSetChanged();

                    if (mGouWuCheList.size() > 0) {
                        // With items present, tv_del shows in delete mode and tv_edit otherwise.
                        // An empty cart hides both and shows the empty view.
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
     * 选中数据计算
     */
    private void getCheckData() {
        allPrice = "0.00";
        productCount = 0;
        // The price field follows a stored switch. Value 0 totals productPrice; any other value,
        // including the default -1 when nothing is stored, totals shopPrice.
        if (PreferencesUtils.getInt(mContext, SpParam.SWITCH_STATUES, -1) == 0) {
            for (int i = 0; i < mGouWuCheList.size(); i++) {
                if (mGouWuCheList.get(i).isCheck()) {
                    // Line price is unit price times buyNum at two decimals, added to the running
                    // total. For example, checked items at 12.50 x 3 and 5.00 x 1 give 37.50 +
                    // 5.00 = 42.50, with productCount 2.
                    String price = BigDecimalUtils.mul(mGouWuCheList.get(i).getProductPrice(), String.valueOf(mGouWuCheList.get(i).getBuyNum()), 2);
                    allPrice = BigDecimalUtils.add(allPrice, price, 2);
                    productCount++;
                }
            }
        } else {
            for (int i = 0; i < mGouWuCheList.size(); i++) {
                if (mGouWuCheList.get(i).isCheck()) {
                    String price = BigDecimalUtils.mul(mGouWuCheList.get(i).getShopPrice(), String.valueOf(mGouWuCheList.get(i).getBuyNum()), 2);
                    allPrice = BigDecimalUtils.add(allPrice, price, 2);
                    productCount++;
                }
            }
        }
        tvGouwuchePrice.setText(DecimalUtil.decimalFloatDouble(allPrice));

        // All items count as checked when every line is counted. An empty cart gives 0 >= 0, so
        // the select-all icon shows checked.
        isAllCheck = productCount >= mGouWuCheList.size();
        if (productCount >= mGouWuCheList.size()) {
            ivCheck.setImageResource(R.mipmap.cb_checked);
        } else {
            ivCheck.setImageResource(R.mipmap.cb_checkno);
        }
        // In delete mode the button keeps its "删除" label, so the checkout count is not written
        // over it.
        if (!isDel) {
            if (productCount > 0) {
                tvJiesuan.setText("结算(" + productCount + ")");
            } else {
                tvJiesuan.setText("结算");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_check:
                // The flag follows the items' check states, so a tap checks all unless all are
                // checked already.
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

                // getCheckData sets isAllCheck again from the items. This matches the value just
                // toggled, except for an empty cart, where it goes back to true.
                getCheckData();
                break;
            case R.id.tv_del:
                // Tapping tv_del leaves delete mode. The total reappears and the button label is
                // restored from the current productCount.
                isDel = false;
                tvEdit.setVisibility(View.VISIBLE);
                tvDel.setVisibility(View.GONE);
                llGouwucheAllPrice.setVisibility(View.VISIBLE);
                if (productCount > 0) {
                    tvJiesuan.setText("结算(" + productCount + ")");
                } else {
                    tvJiesuan.setText("结算");
                }
                break;
            case R.id.tv_edit:
                // Enter delete mode, in which the same bottom button deletes the checked items.
                isDel = true;
                tvEdit.setVisibility(View.GONE);
                tvDel.setVisibility(View.VISIBLE);
                llGouwucheAllPrice.setVisibility(View.GONE);
                tvJiesuan.setText("删除");
                break;
            case R.id.tv_jiesuan:
                // Both outputs are rebuilt from the check flags on each tap. The ids end with a
                // trailing comma, for example "11,12,".
                shopCardIds = "";
                buyList.clear();
                for (int i = 0; i < mGouWuCheList.size(); i++) {
                    if (mGouWuCheList.get(i).isCheck()) {
                        // Each checkout line carries the name, image, productPrice, buyNum, and
                        // the standard and product IDs of a checked item.
                        buyList.add(new CheckMallBean(mGouWuCheList.get(i).getProductName(),
                                mGouWuCheList.get(i).getImage(),
                                mGouWuCheList.get(i).getProductPrice(),
                                mGouWuCheList.get(i).getBuyNum(),
                                mGouWuCheList.get(i).getStandardId(),
                                mGouWuCheList.get(i).getProductId()));
                        shopCardIds += mGouWuCheList.get(i).getShopCardId() + ",";
                    }
                }
                if (isDel) {
                    if (TextUtils.isEmpty(shopCardIds)) {
                        showToast("请选择要删除的商品");
                    } else {
                        if (isDel) {
                            ConfirmTitleDialog confirmTitleDialog = new ConfirmTitleDialog(mContext, R.style.dialog);
                            confirmTitleDialog.show();
                            confirmTitleDialog.setDialogViewListener(new ConfirmTitleDialog.DialogViewListener() {
                                @Override
                                public void onCancleClick() {

                                }

                                @Override
                                public void onSureClick() {
                                    // Strip the trailing comma just before the request, so
                                    // "11,12," becomes "11,12". shopCardIds is non-empty here
                                    // because the empty case was handled before the dialog opened.
                                    shopCardIds = shopCardIds.substring(0, shopCardIds.length() - 1);
                                    delMall();
                                    LogUtils.e("shopCardIds:" + shopCardIds);
                                }
                            });
                        }
                    }
                } else {
                    if (buyList.size() == 0) {
                        showToast("请选择要购买的商品");
                    } else {
                        // TYPE "1" and the serialized buyList go to ConfirmOrderActivity. buyList
                        // is an ArrayList, which is Serializable, so the cast holds.
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        intent.putExtra("TYPE","1");
                        intent.putExtra("BuyList", (Serializable) buyList);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除
     */
    private void delMall() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/deleteShopCard", Consts.POST);
            mRequest.add("shopCardIds", shopCardIds);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {

                    // Reload with type 0 so the remaining items are not all re-checked. isDel
                    // stays true, so the cart stays in delete mode.
                    getGouWuCheList(0,true);

                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
