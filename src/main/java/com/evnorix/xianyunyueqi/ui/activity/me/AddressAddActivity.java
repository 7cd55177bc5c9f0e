/*
 * Lets the user add a new delivery address or edit an existing one, then posts it to the server.
 * The province/city/district tree comes from preferences when cached, otherwise from the server,
 * and setAddressAllData flattens it into index-aligned lists. initData picks add or edit from the
 * intent's "type" extra and prefills the form for edits. Tapping the area field opens a
 * three-wheel picker built from those lists, whose selection fills the area text and the proId,
 * cityId and areaId fields. The confirm button validates the form, sends those ids with the typed
 * fields, and on success broadcasts event code 3 and closes.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.AddressJsonBean;
import com.evnorix.xianyunyueqi.bean.AddressListBean;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.StringUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.EditTextClearable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 修改/添加地址
 */
public class AddressAddActivity extends BaseActivity {


    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private EditTextClearable etName;
    private EditTextClearable etMobile;
    private TextView etAddress;
    private EditTextClearable etAddressDetails;
    private Switch swirchStatues;
    private Button btnSure;

    /**
     * Display names for the three picker wheels, kept in the same index order as options1Items,
     * options2Items and options3Items so a wheel position maps straight back to its bean.
     */
    private List<String> options1StrItems = new ArrayList<>();
    private List<List<String>> options2StrItems = new ArrayList<>();
    private List<List<List<String>>> options3StrItems = new ArrayList<>();

    private OptionsPickerView popSelectCity;
    /**
     * Ids of the picked province, city and district, set only in the picker callback and sent with
     * the save request; areaId is reset to empty on every pick and filled only when the city has
     * districts.
     */
    private String proId, cityId, areaId;
    private List<AddressJsonBean.DataBean> dataCityAll;
    private List<AddressJsonBean.DataBean> options1Items = new ArrayList<>();//省
    private List<List<AddressJsonBean.DataBean.ChildBeanX>> options2Items = new ArrayList<>();//市
    private List<List<List<AddressJsonBean.DataBean.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();//区
    /**
     * Address being edited, read from the intent only when type is not 1; its addressId tells the
     * edit request which record to change.
     */
    private AddressListBean.DataBean addressBean;
    /**
     * 1 selects the insert endpoint and the add title; any other value selects edit, which reads
     * the addressBean extra.
     */
    private int type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_add;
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
        etName = (EditTextClearable) findViewById(R.id.et_name);
        etMobile = (EditTextClearable) findViewById(R.id.et_mobile);
        etAddress = (TextView) findViewById(R.id.et_address);
        etAddressDetails = (EditTextClearable) findViewById(R.id.et_address_details);
        swirchStatues = (Switch) findViewById(R.id.swirch_statues);
        btnSure = (Button) findViewById(R.id.btn_sure);
        llRoot.setBackgroundColor(getResources().getColor(R.color.background_black));
        ivBack.setImageResource(R.mipmap.ic_back_white);
        tvHeadTitle.setTextColor(getResources().getColor(R.color.white));
        changeTitle("编辑收货地址");
        type = getIntent().getIntExtra("type", 1);
        // The area tree is cached under SpParam.CITY_ALL after the first download, so only an
        // empty cache triggers the network fetch; either path ends in setAddressAllData filling
        // the picker lists.
        dataCityAll = (List<AddressJsonBean.DataBean>) PreferencesUtils.getObject(mContext, SpParam.CITY_ALL);
        if (dataCityAll == null) {
            httpGetAreaAll();
        } else {
            setAddressAllData();
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        etAddress.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // Read again here with default 0, so an intent without "type" takes the edit branch below
        // and reads the addressBean extra.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            changeTitle("新增收货地址");
        } else {
            changeTitle("编辑收货地址");
            addressBean = (AddressListBean.DataBean) getIntent().getSerializableExtra("addressBean");
            etName.setText(addressBean.getUserName());
            etMobile.setText(addressBean.getMobile());
            etAddress.setText(addressBean.getAreaName());
            etAddressDetails.setText(addressBean.getAddressInfo());
            // defaultAddress is compared as the string "1"; any other value leaves the switch off.
            if (addressBean.getDefaultAddress().equals("1")) {
                swirchStatues.setChecked(true);
            } else {
                swirchStatues.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                httpInsertAddress();
                break;
            case R.id.et_address:
                hideSoftKeyBoard();
                initCityPick();
                break;
            default:
                break;
        }
    }

    /**
     * 城市数据整合
     */
    private void setAddressAllData() {
        // Flattens the nested DataBean tree into three parallel levels: for province i,
        // options2Items.get(i) holds its cities and options3Items.get(i).get(y) holds the
        // districts of city y. For example, a province with two cities, the second having three
        // districts, adds a two-city list at index i and a third-level entry holding one district
        // list per city, the second of size three.
        if (options1Items.size() > 0) {
            options1Items.clear();
        }
        options1Items.addAll(dataCityAll);
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            options1StrItems.add(options1Items.get(i).getAreaName());
            List<String> secondStr = new ArrayList<>();
            List<List<String>> thirdStr = new ArrayList<>();
            List<AddressJsonBean.DataBean.ChildBeanX> second = new ArrayList<>();
            List<List<AddressJsonBean.DataBean.ChildBeanX.ChildBean>> third = new ArrayList<>();

            // Each city gets its own district list, even an empty one, so the third-level index
            // always lines up with the city index.
            for (int y = 0; y < options1Items.get(i).getChild().size(); y++) {//遍历该省份的所有城市
                second.add(options1Items.get(i).getChild().get(y));
                secondStr.add(options1Items.get(i).getChild().get(y).getAreaName());
                List<AddressJsonBean.DataBean.ChildBeanX.ChildBean> fourth = new ArrayList<>();
                List<String> fourthStr = new ArrayList<>();
                for (int z = 0; z < options1Items.get(i).getChild().get(y).getChild().size(); z++) {//遍历该省份的某城市的所有县城（区）
                    fourth.add(options1Items.get(i).getChild().get(y).getChild().get(z));
                    fourthStr.add(options1Items.get(i).getChild().get(y).getChild().get(z).getAreaName());
                }
                third.add(fourth);
                thirdStr.add(fourthStr);
            }
            options2Items.add(second);
            options2StrItems.add(secondStr);
            options3Items.add(third);
            options3StrItems.add(thirdStr);
        }

    }

    /**
     * 初始化省市区
     */
    private void initCityPick() {
        // Until the area tree is in there is nothing to pick, and no picker is built.
        if (options1Items.isEmpty()) {
            return;
        }
        // The picker is built and loaded once, on first use; later taps reshow the same instance.
        if (popSelectCity == null) {
            popSelectCity = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The wheel indexes are looked up in the bean lists, so options1=0,
                    // options2=1, options3=2 gives the first province, its second city and that
                    // city's third district. The joined names become the shown area text, which is
                    // also what is sent as areaName.
                    String areaName = "";
                    areaId = "";
                    proId = String.valueOf(options1Items.get(options1).getAreaId());
                    String proName = options1Items.get(options1).getAreaName();
                    cityId = String.valueOf(options2Items.get(options1).get(options2).getAreaId());
                    String cityName = options2Items.get(options1).get(options2).getAreaName();
                    // When a city has no districts, areaName and areaId stay empty and the shown
                    // text is just province plus city.
                    if (options3Items.get(options1).get(options2).size() > 0) {
                        areaId = String.valueOf(options3Items.get(options1).get(options2).get(options3).getAreaId());
                        areaName = options3Items.get(options1).get(options2).get(options3).getAreaName();
                    }
                    String fullAddress = proName + cityName + areaName;
                    etAddress.setText(fullAddress);
                    etAddress.setTextColor(mContext.getResources().getColor(R.color.text_333));
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                            WheelView wheelView3 = (WheelView) v.findViewById(R.id.options3);
                            // The district wheel is shown with the province and city wheels.
                            wheelView3.setVisibility(View.VISIBLE);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData pushes the current wheel positions to
                                    // onOptionsSelect before the popup closes; cancel only
                                    // dismisses, so the earlier selection and ids stay as they
                                    // were.
                                    popSelectCity.returnData();
                                    popSelectCity.dismiss();
                                }
                            });
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popSelectCity.dismiss();
                                }
                            });
                        }
                    })
                    .setLineSpacingMultiplier(3)
                    // 设置两横线之间的间隔倍数
                    .setTextColorCenter(Color.parseColor("#666666"))
                    //设置选中项文字颜色
                    .setContentTextSize(14)
                    //设置内容字体大小
                    .setTitleText("选择所在地区")
                    //设置标题
                    .setTextColorCenter(getResources().getColor(R.color.black))
                    //设置选中项文字颜色
                    .isDialog(false)
                    .build();
            // These string lists must stay index-aligned with the bean lists that onOptionsSelect
            // reads.
            popSelectCity.setPicker(options1StrItems, options2StrItems, options3StrItems);
        }
        popSelectCity.show();
    }


    /**
     * @Description: 添加/编辑地址
     * @Param: []
     * @Return: void
     */
    private void httpInsertAddress() {
        // The form is checked in order, with one toast at the first failure and nothing sent; only
        // a form that passes every check reaches the request.
        String userName = etName.getText().toString();
        String Mobile = etMobile.getText().toString();
        String areaName = etAddress.getText().toString();
        String addressInfo = etAddressDetails.getText().toString();
        int defaultAddress;
        if (swirchStatues.isChecked()) {
            defaultAddress = 1;
        } else {
            defaultAddress = 0;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(mContext, "请输入收货人");
            return;
        }
        // The number must be non-empty and accepted by StringUtils.isMoblie, and then must also be
        // exactly 11 characters long.
        if (TextUtils.isEmpty(Mobile) || !StringUtils.isMoblie(Mobile)) {
            ToastUtil.showToast(mContext, "请输入手机号");
            return;
        }
        if (Mobile.length() != 11) {
            ToastUtil.showToast(mContext, "手机号不正确");
            return;
        }
        if (TextUtils.isEmpty(addressInfo)) {
            ToastUtil.showToast(mContext, "请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(areaName)) {
            ToastUtil.showToast(mContext, "请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(addressInfo)) {
            ToastUtil.showToast(mContext, "请输入详细地址");
            return;
        }
        try {
            // Both endpoints take the same fields; the edit one also carries the addressId of the
            // bean passed in.
            if (type == 1) {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/insertAddress", Consts.POST);
            } else {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/editAddress", Consts.POST);
                mRequest.add("addressId", addressBean.getAddressId());
            }
            Log.e("httpInsertAddress", "type: " + type);
            mRequest.add("userName", userName);
            mRequest.add("mobile", Mobile);
            mRequest.add("areaName", areaName);
            mRequest.add("proId", proId);
            mRequest.add("cityId", cityId);
            mRequest.add("areaId", areaId);
            mRequest.add("addressInfo", addressInfo);
            // The switch is sent as 1 when checked and 0 when not.
            mRequest.add("defaultAddress", defaultAddress);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class, true) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    // Event code 3 is what AddressManagerActivity listens for to reload its list,
                    // and it is sent before this screen closes.
                    EventBusUtil.sendEvent(new Event(3));
                    finish();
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
     * @Description:  获取地址数据
     * @Param: []
     * @Return: void
     */
    private void httpGetAreaAll() {
        try {
            // Fetches the full area tree; on success it is stored in preferences for later
            // launches and then flattened into the picker lists. Until this returns, tapping the
            // area field does nothing.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/area/all", Consts.GET);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AddressJsonBean>(mContext, true, AddressJsonBean.class) {
                @Override
                public void doWork(AddressJsonBean data, String code) {
                    PreferencesUtils.putObject(mContext, SpParam.CITY_ALL, data.getData());
                    dataCityAll = data.getData();
                    setAddressAllData();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);

                }
            }, true, false);
        } catch (Exception e) {

        }
    }
}
