/*
 * Shows an order's items, delivery address, freight, coupon discount and total, then sends the
 * order to the server and opens the payment screen. The TYPE extra picks one of two modes: "0" is
 * a card order whose price, freight and items come from a card detail object, and any other value
 * is a cart order built from the BuyList items. In cart mode, getFreight's server reply sets the
 * freight and then calls getMoney, so a quantity or address change refreshes the freight before
 * the total. A card order sets its freight locally and calls getMoney directly. The address and
 * coupon pickers report back through onActivityResult, and an order is only sent once addressId is
 * non-empty.
 */
package com.evnorix.xianyunyueqi.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.AddressListBean;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.bean.GetDefaultAddressBean;
import com.evnorix.xianyunyueqi.bean.GetFreightBean;
import com.evnorix.xianyunyueqi.bean.StartCardDetailsBean;
import com.evnorix.xianyunyueqi.bean.SubmitBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.me.AddressManagerActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyOrderPayActivity;
import com.evnorix.xianyunyueqi.ui.adapter.OrderMallAdapter;
import com.evnorix.xianyunyueqi.utils.BigDecimalUtils;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 订单确认
 * */
public class ConfirmOrderActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llChooseAddress,llNoAddress,llHaveAddress,llChooseCoupon;
    private TextView tvName,tvPhone,tvAddress,tvPeisong,tvUsrCoupon,tvMallPrice,tvYunfei,tvAllPrice,tvYouhui;
    private RecyclerView rvInfo;
    private EditText etRemark;
    private Button tvConfirmOrder;
    private OrderMallAdapter orderMallAdapter;

    /**
     * Reused for each picker launch in onClick.
     */
    private Intent intent;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; either
     * picker must reply with result code 2 for its choice to be applied.
     */
    private static  final  int CHOOSE_ADDRESS = 1;
    private static  final  int CHOOSE_COUPON = 2;

    /**
     * Last address returned by the address picker; its id is copied into addressId.
     */
    private AddressListBean.DataBean addressInfoBean;
    /**
     * Only set when TYPE is "0". Card-mode pricing, freight and submission all read it, so a card
     * order needs the startCardDetailsBean extra.
     */
    private StartCardDetailsBean.DataBean  startCardDetailsBean;
    /**
     * Cart lines shown in the list. The plus and minus buttons change their buyNum values in
     * place, and the freight, coupon and submit requests read those values again.
     */
    private List<CheckMallBean> buyList;
    private String type;
    /**
     * Money is kept as decimal strings and combined with BigDecimalUtils at two decimal places.
     * Each value starts at 0.00 so getMoney can run before freight or a coupon has arrived.
     */
    private String mallPrice = "0.00",yunfeiPrice = "0.00",youhuiPrice = "0.00",allPrice = "0.00";
    /**
     * An empty addressId blocks submission; couponUserId stays empty and is sent that way when no
     * coupon was picked.
     */
    private String addressId = "",couponUserId="";
    /**
     * Set by getMoney and sent as productCount on submit, so it holds the value from the latest
     * price calculation.
     */
    private int productCount = 0;
    private String leaveMsg = "";
    /**
     * Scratch list shared by the freight request, the coupon picker and both submit paths; each
     * one clears and rebuilds it right before its toString is used.
     */
    private List<JSONObject> mProduceJsonList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        llChooseAddress = (LinearLayout)findViewById(R.id.ll_choose_address);
        llNoAddress = (LinearLayout)findViewById(R.id.ll_no_address);
        llHaveAddress = (LinearLayout)findViewById(R.id.ll_have_address);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        rvInfo = (RecyclerView)findViewById(R.id.rv_info);
        tvPeisong = (TextView) findViewById(R.id.tv_peisong);
        etRemark = (EditText)findViewById(R.id.et_remark);
        llChooseCoupon = (LinearLayout)findViewById(R.id.ll_choose_coupon);
        tvUsrCoupon = (TextView) findViewById(R.id.tv_usr_coupon);
        tvMallPrice = (TextView) findViewById(R.id.tv_mall_price);
        tvYunfei = (TextView) findViewById(R.id.tv_yunfei);
        tvYouhui = (TextView) findViewById(R.id.tv_youhui);
        tvAllPrice = (TextView) findViewById(R.id.tv_all_price);
        tvConfirmOrder = (Button) findViewById(R.id.tv_confirm_order);


        // TYPE must be present, because it is compared with "0" directly here and in several later
        // methods.
        type = getIntent().getStringExtra("TYPE");
        // BuyList is read in both modes, since the adapter, the freight request and the coupon
        // picker all use it.
        buyList = (List<CheckMallBean>) getIntent().getSerializableExtra("BuyList");
        if(type.equals("0")){
            startCardDetailsBean = (StartCardDetailsBean.DataBean)getIntent().getSerializableExtra("startCardDetailsBean");
        }
        // The adapter is built only after buyList and type are read, because it is handed both.
        initAdapter();

        ivBack.setOnClickListener(this);
        llChooseAddress.setOnClickListener(this);
        llChooseCoupon.setOnClickListener(this);
        tvConfirmOrder.setOnClickListener(this);
    }

    private void initAdapter() {
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        orderMallAdapter = new OrderMallAdapter(mContext, R.layout.item_order_mall, buyList,type);
        orderMallAdapter.setData(buyList);
        rvInfo.setAdapter(orderMallAdapter);
        // With no item animator, notifyDataSetChanged after a quantity change redraws the rows
        // without change animations.
        rvInfo.setItemAnimator(null);
        orderMallAdapter.setOnViewClickListener(new OrderMallAdapter.OnViewClickListener() {
            @Override
            public void onItemClick(int view) {

            }

            @Override
            public void onItemAdd(int position) {
                // The quantity is changed on the shared CheckMallBean, so the adapter, the next
                // freight request and getMoney all see the new value; no upper bound is applied
                // here.
                int mallValue = buyList.get(position).buyNum;
                mallValue++;
                buyList.get(position).buyNum = mallValue;
                orderMallAdapter.setData(buyList);
                orderMallAdapter.notifyDataSetChanged();
                // Freight can depend on quantities, so it is requested again; getMoney runs only
                // when that reply arrives.
                getFreight();
            }

            @Override
            public void onItemJian(int position) {
                int mallValue = buyList.get(position).buyNum;
                // A quantity never drops below 1. At 1, a toast is shown and neither the list nor
                // the freight is touched.
                if (mallValue == 1) {
                    showToast("不能再减了");
                    return;
                } else {
                    mallValue--;
                }
                buyList.get(position).buyNum = mallValue;
                orderMallAdapter.setData(buyList);
                orderMallAdapter.notifyDataSetChanged();
                getFreight();
            }
        });
    }
    /**
     * Recomputes goods price, item count and payable total from the current fields and writes them
     * to the screen; it runs after freight is known and after a coupon is chosen.
     */
    private void getMoney(){
        allPrice = "0.00";
        mallPrice = "0.00";
        productCount = 0;
        if(type.equals("0")){
            // A card order takes the card's own product price and counts its product entries, not
            // the sum of their quantities.
            mallPrice = startCardDetailsBean.getProductPrice();
            productCount = startCardDetailsBean.getProList().size();
        }else {
            for (int i = 0; i < buyList.size(); i++) {
                // Each line costs price times quantity, added to the running sum. For example,
                // price 12.50 with buyNum 3 gives 37.50. productCount sums buyNum, so lines of 3
                // and 2 give 5.
                String price = BigDecimalUtils.mul(buyList.get(i).price, String.valueOf(buyList.get(i).buyNum),2);
                mallPrice = BigDecimalUtils.add(mallPrice, price,2);
                productCount = productCount + buyList.get(i).buyNum;
            }
        }
        tvMallPrice.setText("¥"+mallPrice);
        String mallYunfeiPrice = BigDecimalUtils.add(mallPrice,yunfeiPrice,2);
        LogUtils.e("商品加运费：" + mallYunfeiPrice);
        // The total is goods plus freight minus coupon, for example 37.50 + 8.00 - 10.00 = 35.50.
        allPrice = BigDecimalUtils.sub(mallYunfeiPrice,youhuiPrice,2);
        // compare serves here as the same above-zero test used for the freight label. A discount
        // larger than goods plus freight, such as 10.00 + 5.00 - 20.00 = -5.00, is shown as 0.00
        // instead.
        if(!BigDecimalUtils.compare(allPrice,"0.00")){
            allPrice = "0.00";
        }
        LogUtils.e("总价：" + allPrice + "==商品价格：" + mallPrice
                + "==运费：" + yunfeiPrice + "==优惠：" + youhuiPrice);
        tvAllPrice.setText(allPrice);
    }

    @Override
    public void initData() {
        // The address request and the price setup run independently, and neither waits on the
        // other.
        getDefaultAddress();
        if(type.equals("0")){
            // A card order takes its freight from the card itself instead of asking the server.
            yunfeiPrice = startCardDetailsBean.getDeliveryCosts();
            // A freight value that compare reports above 0 is shown as a charge; otherwise the
            // label reads free shipping.
            if(BigDecimalUtils.compare(yunfeiPrice,"0")){
                tvYunfei.setText("+¥" + DecimalUtil.decimalFloatDouble(yunfeiPrice, false));
            }else {
                tvYunfei.setText("包邮");
            }
            getMoney();
        }else {
            getFreight();
        }

    }

    //获取默认地址
    private void getDefaultAddress() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getDefaultAddress", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetDefaultAddressBean>(mContext, true, GetDefaultAddressBean.class) {
                @Override
                public void doWork(GetDefaultAddressBean bean, String code) {
                    // Only an address flagged isDefault "1" fills addressId and the address panel.
                    // Otherwise the no-address panel shows and addressId stays empty, so
                    // confirming asks the user to pick an address.
                    if(bean.getData().getIsDefault().equals("1")){
                        addressId = bean.getData().getAddressId();
                        llNoAddress.setVisibility(View.GONE);
                        llHaveAddress.setVisibility(View.VISIBLE);
                        tvName.setText(bean.getData().getUserName());
                        tvPhone.setText(bean.getData().getMobile());
                        tvAddress.setText(bean.getData().getAreaName()+bean.getData().getAddressInfo());
                    }else {
                        llNoAddress.setVisibility(View.VISIBLE);
                        llHaveAddress.setVisibility(View.GONE);
                    }

                }
                @Override
                public void onFinally(JSONObject jo, String code, boolean isSucceed) {
                    super.onFinally(jo, code, isSucceed);

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //计算商品运费
    private void getFreight() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getFreight", Consts.POST);
            // Each cart line becomes an object with standId, num and productId. The list's
            // toString joins these objects into JSON array text, which is sent as standListJson.
            mProduceJsonList.clear();
            for (int i = 0; i < buyList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("standId", buyList.get(i).standId);
                jsonObject.put("num", buyList.get(i).buyNum);
                jsonObject.put("productId", buyList.get(i).productId);
                mProduceJsonList.add(jsonObject);
            }
            mRequest.add("standListJson", mProduceJsonList.toString());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetFreightBean>(mContext, true, GetFreightBean.class) {
                @Override
                public void doWork(GetFreightBean bean, String code) {
                    // The server's total freight replaces yunfeiPrice, and getMoney then folds it
                    // into the total, so the displayed total follows the latest freight reply.
                    yunfeiPrice = bean.getData().getAllDeliveryCosts();
                    if(BigDecimalUtils.compare(yunfeiPrice,"0")){
                        tvYunfei.setText("+¥" + DecimalUtil.decimalFloatDouble(yunfeiPrice, false));
                    }else {
                        tvYunfei.setText("包邮");
                    }
                    getMoney();
                }
                @Override
                public void onFinally(JSONObject jo, String code, boolean isSucceed) {
                    super.onFinally(jo, code, isSucceed);

                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_choose_address:
                intent = new Intent(mContext, AddressManagerActivity.class);
                // FUNCTION "1" is passed to the address screen, and the chosen address comes back
                // in onActivityResult under AddressInfo.
                intent.putExtra("FUNCTION", "1");
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            case R.id.ll_choose_coupon:
                // The coupon screen gets the same item list as the freight request, built from
                // buyList in both modes, together with TYPE.
                mProduceJsonList.clear();
                try {
                    for (int i = 0; i < buyList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("standId", buyList.get(i).standId);
                        jsonObject.put("num", buyList.get(i).buyNum);
                        jsonObject.put("productId", buyList.get(i).productId);
                        mProduceJsonList.add(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                intent = new Intent(mContext, CouponChooseActivity.class);
                intent.putExtra("StandListJson", mProduceJsonList.toString());
                intent.putExtra("TYPE", type);
                Log.e("ll_choose_coupon",mProduceJsonList.toString());
                startActivityForResult(intent, CHOOSE_COUPON);
                break;
            case R.id.tv_confirm_order:
                // An order cannot be sent until addressId is set, either from the default address
                // or from the picker.
                if(TextUtils.isEmpty(addressId)){
                    showToast("请选择收货地址");
                    return;
                }
                // The remark is trimmed, and an empty one is sent as an empty leaveMsg.
                leaveMsg = etRemark.getText().toString().trim();
                // A card order goes to the card endpoint; every other TYPE uses the cart endpoint.
                if(type.equals("0")){
                    submitCard();
                }else {
                    submit();
                }

                break;
        }
    }
    //提交订单
    private void submit() {
        try {
            // Sends the cart order with address, item count, coupon id, remark and the item list
            // rebuilt from the current buyList quantities.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/addOrder", Consts.POST);
            mRequest.add("addressId", addressId);
            mRequest.add("productCount", productCount);
            mRequest.add("couponUserId", couponUserId);
            mRequest.add("leaveMsg", leaveMsg);
            mProduceJsonList.clear();
            for (int i = 0; i < buyList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("standId", buyList.get(i).standId);
                jsonObject.put("num", buyList.get(i).buyNum);
                jsonObject.put("productId", buyList.get(i).productId);
                mProduceJsonList.add(jsonObject);
            }
            mRequest.add("standListJson", mProduceJsonList.toString());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SubmitBean>(mContext, true, SubmitBean.class) {
                @Override
                public void doWork(SubmitBean bean, String code) {
                    // On success, the payment screen gets the order id, payable amount and
                    // downTime from the server reply, so the amount shown there comes from the
                    // server and not from the local allPrice.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId",bean.getData().getOrderId());
                    bundle.putString("payAmount",bean.getData().getPayAmount());
                    bundle.putString("downTime",bean.getData().getDownTime());
                    startBundleActivity(MyOrderPayActivity.class,bundle);
                }
                @Override
                public void onFinally(JSONObject jo, String code, boolean isSucceed) {
                    super.onFinally(jo, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    //提交订单  一卡一物
    private void submitCard() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/cards/my/cardAddOrder", Consts.POST);
            mRequest.add("addressId", addressId);
            mRequest.add("productCount", productCount);
            mRequest.add("couponUserId", couponUserId);
            mRequest.add("leaveMsg", leaveMsg);
            // A card order also sends cardId. Its item list comes from the card's products, each
            // with that product's own quantity, not from buyList.
            mRequest.add("cardId", startCardDetailsBean.getCardId());
            mProduceJsonList.clear();
            for (int i = 0; i < startCardDetailsBean.getProList().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("standId", startCardDetailsBean.getProList().get(i).getProductStandId());
                jsonObject.put("num", startCardDetailsBean.getProList().get(i).getProductNum());
                jsonObject.put("productId", startCardDetailsBean.getProList().get(i).getProductId());
                mProduceJsonList.add(jsonObject);
            }
            mRequest.add("standListJson", mProduceJsonList.toString());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<SubmitBean>(mContext, true, SubmitBean.class) {
                @Override
                public void doWork(SubmitBean bean, String code) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId",bean.getData().getOrderId());
                    bundle.putString("payAmount",bean.getData().getPayAmount());
                    bundle.putString("downTime",bean.getData().getDownTime());
                    startBundleActivity(MyOrderPayActivity.class,bundle);
                }
                @Override
                public void onFinally(JSONObject jo, String code, boolean isSucceed) {
                    super.onFinally(jo, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers signal a choice with result code 2; any other code, such as leaving a
        // picker with Back, leaves the address and coupon unchanged.
        if (resultCode == 2) {
            if (requestCode == CHOOSE_ADDRESS) {
                // A reply without AddressInfo yields null here and changes nothing.
                addressInfoBean = (AddressListBean.DataBean) data.getSerializableExtra("AddressInfo");
                if (addressInfoBean != null) {
                    // Freight is requested again for the newly chosen address (a card order keeps
                    // the card's own freight); the selected id and details are stored at the same
                    // time.
                    if (!type.equals("0")) {
                        getFreight();
                    }
                    llNoAddress.setVisibility(View.GONE);
                    llHaveAddress.setVisibility(View.VISIBLE);
                    addressId = addressInfoBean.getAddressId();
                    tvName.setText(addressInfoBean.getUserName());
                    tvPhone.setText(addressInfoBean.getMobile());
                    tvAddress.setText(addressInfoBean.getAreaName()+addressInfoBean.getAddressInfo());
                }
            } else if (requestCode == CHOOSE_COUPON) {
                // PRICE becomes the discount as a decimal string, and COUPONID is sent as
                // couponUserId on submit.
                youhuiPrice = data.getStringExtra("PRICE");
                couponUserId = data.getStringExtra("COUPONID");
                tvUsrCoupon.setTextColor(getResources().getColor(R.color.text_333));
                tvUsrCoupon.setText("优惠" + " ¥" + youhuiPrice);
                tvYouhui.setText("-¥"+youhuiPrice);
                tvYouhui.setTextColor(mContext.getResources().getColor(R.color.matching));
                // Picking a coupon only recomputes the total; no new freight request is made.
                getMoney();
            }
        }
    }
}
