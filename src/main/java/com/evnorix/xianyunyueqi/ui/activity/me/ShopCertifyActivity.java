/*
 * Collects a dealer shop certification form (shop name, a map-picked address with coordinates,
 * phone, business hours, description, two ID-card photos, a business licence photo and up to five
 * shop photos) and posts it to the server. Each image is uploaded as soon as it is picked, and
 * only the returned URL or file record is kept. The submit request then sends those URLs together
 * with the text fields. If the launching intent carries a ShopManagerBean.DataBean under
 * "shopManagerBean", the form is prefilled from it. The shared pictureType field, set before every
 * picker launch, tells both onActivityResult and the upload callback which image slot a result
 * belongs to.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.ShopImageBean;
import com.evnorix.xianyunyueqi.bean.ShopManagerBean;
import com.evnorix.xianyunyueqi.bean.UploadBean;
import com.evnorix.xianyunyueqi.bean.UploadMultipleBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.map.MapActivity;
import com.evnorix.xianyunyueqi.ui.adapter.ImageShopRclAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmDialog;
import com.evnorix.xianyunyueqi.utils.DateFormatUtils;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.NetworkUtil;
import com.evnorix.xianyunyueqi.utils.RuntimeRationale;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.EditTextClearable;
import com.evnorix.xianyunyueqi.view.GridDividerItemDecoration;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ShopCertifyActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private EditTextClearable etShaopName;
    private TextView etShopAddress;
    private EditTextClearable etShopMobile;
    private EditTextClearable etShopTime;
    private EditText etShopTese;
    private RelativeLayout rlIdcardPositiveHave;
    private ImageView ivIdcardPositive;
    private RelativeLayout rlIdcardPositive;
    private RelativeLayout rlIdcardBackHave;
    private ImageView ivIdcardBack;
    private RelativeLayout rlIdcardBack;
    private RelativeLayout rlYingyezhizhaoHave;
    private ImageView ivYingyezhizhao;
    private RelativeLayout rlYingyezhizhao;
    private RecyclerView rclImage;
    private Button btnSure;


    /**
     * Request code for MapActivity. Its result is only handled when MapActivity finishes with
     * result code 2, not RESULT_OK.
     */
    private static final int CHOOSE_ADDRESS = 1;
    /**
     * Request code for the system location-settings screen. On return, onActivityResult asks for
     * the location permission again.
     */
    private static final int LOCATION_SERVICCE = 4;

    private ImageShopRclAdapter imageRclAdapter;
    /**
     * Shop photo records shown by imageRclAdapter. Every change to this list is followed by a
     * notify call on the adapter, and its JSON form is what gets submitted as "shopImage".
     */
    private List<ShopImageBean> shopImageList = new ArrayList<>();

    /**
     * Built lazily on first use and reused afterwards. Picking in the first picker opens the
     * second, so a full time range always takes two picks.
     */
    private TimePickerView datePickView, datePickView2;
    /**
     * Formatted by DateFormatUtils and joined as "start-end" into etShopTime once the end time is
     * chosen.
     */
    private String startTime, endTime;

    /**
     * Every picker launch uses PictureConfig.CHOOSE_REQUEST, so this value is the only way
     * onActivityResult and httpUpload tell the slots apart. Value 3 routes to the batch upload and
     * every other value routes to the single upload. It is read when the upload response arrives,
     * not when the upload was sent.
     */
    private int pictureType = 0;//0.正面 1.反面 2.营业执照 3.店铺照片 5.单张更换门店照片
    /**
     * Kept as strings because MapActivity returns them as string extras. When prefilling, they
     * come from String.valueOf on the bean's coordinates.
     */
    private String latitude;
    private String longitude;

    /**
     * Server URLs of the uploaded images, filled either by setShopDetails or by a finished upload.
     * httpAndShop refuses to submit while any of them is empty.
     */
    private String idCardFrondImage;
    private String idCardReverseImage;
    private String bussinessLicenseImage;

    /**
     * Null when the screen is opened without an existing shop. In that case the form starts empty.
     */
    private ShopManagerBean.DataBean shopManagerBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_shop_certify;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = findViewById(R.id.ll_root);
        rlBack = findViewById(R.id.rl_back);
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        etShaopName = findViewById(R.id.et_shaop_name);
        etShopAddress = findViewById(R.id.et_shop_address);
        etShopMobile = findViewById(R.id.et_shop_mobile);
        etShopTime = findViewById(R.id.et_shop_time);
        etShopTese = findViewById(R.id.et_shop_tese);
        rlIdcardPositiveHave = findViewById(R.id.rl_idcard_positive_have);
        ivIdcardPositive = findViewById(R.id.iv_idcard_positive);
        rlIdcardPositive = findViewById(R.id.rl_idcard_positive);
        rlIdcardBackHave = findViewById(R.id.rl_idcard_back_have);
        ivIdcardBack = findViewById(R.id.iv_idcard_back);
        rlIdcardBack = findViewById(R.id.rl_idcard_back);
        rlYingyezhizhaoHave = findViewById(R.id.rl_yingyezhizhao_have);
        ivYingyezhizhao = findViewById(R.id.iv_yingyezhizhao);
        rlYingyezhizhao = findViewById(R.id.rl_yingyezhizhao);
        rclImage = findViewById(R.id.rcl_image);
        btnSure = findViewById(R.id.btn_sure);

        // Recolours the shared title bar for a dark screen, with a white back icon and white title
        // text.
        llRoot.setBackgroundColor(getResources().getColor(R.color.background_black));
        ivBack.setImageResource(R.mipmap.ic_back_white);
        tvHeadTitle.setTextColor(getResources().getColor(R.color.white));
        changeTitle("经销商认证");
    }

    @Override
    public void initData() {
        // All clicks go through onClick below. Each ID/licence slot registers both its empty
        // placeholder and its filled state, so tapping a filled image replaces it.
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        etShopAddress.setOnClickListener(this);

        rlIdcardPositive.setOnClickListener(this);
        rlIdcardPositiveHave.setOnClickListener(this);
        rlIdcardBack.setOnClickListener(this);
        rlIdcardBackHave.setOnClickListener(this);
        rlYingyezhizhao.setOnClickListener(this);
        rlYingyezhizhaoHave.setOnClickListener(this);

        // Must run before setShopDetails, because setShopDetails calls notifyDataSetChanged on
        // imageRclAdapter, which only exists after this call.
        initRclImages();
        shopManagerBean = ((ShopManagerBean.DataBean) getIntent().getSerializableExtra("shopManagerBean"));
        if (shopManagerBean != null) {
            setShopDetails();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_shop_address:
                hideSoftKeyBoard();
                // Opening the address field starts a chain: location service check, then location
                // permission, then MapActivity, whose result lands in onActivityResult under
                // CHOOSE_ADDRESS.
                checkLocationService();
                break;
            case R.id.btn_sure:
                // Validation and submission both happen inside httpAndShop. A failed check only
                // shows a toast.
                httpAndShop();
                break;
            case R.id.rl_idcard_positive_have:
            case R.id.rl_idcard_positive:
                // The slot must be chosen before the permission request, because the picker result
                // arrives later in onActivityResult and is routed by this value.
                pictureType = 0;
                AndPermission.with(mContext).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        initPhotoPickerSingle();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // A denial only leads to the app settings page when the system will no
                        // longer show the permission prompt. An ordinary denial does nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.permissionSetting(mContext).execute();
                        }
                    }
                }).start();
                break;
            case R.id.rl_idcard_back_have:
            case R.id.rl_idcard_back:
                // Same flow as the front side, but the upload result goes into idCardReverseImage.
                pictureType = 1;
                AndPermission.with(mContext).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        initPhotoPickerSingle();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.permissionSetting(mContext).execute();
                        }
                    }
                }).start();
                break;
            case R.id.rl_yingyezhizhao_have:
            case R.id.rl_yingyezhizhao:
                // Same flow, with the result stored as bussinessLicenseImage.
                pictureType = 2;
                AndPermission.with(mContext).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        initPhotoPickerSingle();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.permissionSetting(mContext).execute();
                        }
                    }
                }).start();
                break;
        }
    }

    private void checkLocationService() {
        // If location services are off, the map is never opened directly. The user is first sent
        // to system settings, and the permission request happens when that screen returns.
        boolean locServiceEnable = NetworkUtil.isLocServiceEnable(mContext);
        if (!locServiceEnable) {//如果服务没开启
            // The cancel button does nothing, so declining leaves the address unchanged.
            final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "请开启定位服务，并允许访问你的位置", "取消",
                    "去开启");
            confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                @Override
                public void onCancleClick() {
                }

                @Override
                public void onSureClick() {
                    //跳转到定位设置
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//"android.settings.LOCATION_SOURCE_SETTINGS"
                    // Any return from the settings screen is caught by the final branch of
                    // onActivityResult, which retries the permission request whatever the user
                    // changed there.
                    startActivityForResult(intent, LOCATION_SERVICCE);
                }
            });
            confirmDialog.show();
        } else {//如果服务开启
            // Services are already on, so this skips straight to the permission step.
            requestPermission(Permission.Group.LOCATION);
        }
    }


    private void requestPermission(String... permissions) {
        // RuntimeRationale supplies the explanation shown before the system prompt. The map only
        // opens after the permission is granted.
        AndPermission.with(ShopCertifyActivity.this).runtime().permission(permissions).rationale(new RuntimeRationale()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                //检查到有权限权限，直接进行业务处理
                //跳转到地图界面
                Intent intent = new Intent(mContext, MapActivity.class);
                // The picked address comes back in onActivityResult with result code 2 and the
                // extras province, city, district, address, latitude and longitude.
                startActivityForResult(intent, CHOOSE_ADDRESS);
            }
        }).onDenied(new Action<List<String>>() {
            // Denying location simply leaves the address field as it was.
            @Override
            public void onAction(@NonNull List<String> permissions) {
            }
        }).start();
    }

    public void initRclImages() {
        // Two-column grid with a 5dp white divider. Nested scrolling is turned off so the grid
        // scrolls along with the rest of the page instead of on its own.
        rclImage.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dip2px(mContext, 5), Color.WHITE));
        rclImage.setLayoutManager(new GridLayoutManager(mContext, 2));
        rclImage.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageShopRclAdapter(mContext, shopImageList);
        // The adapter's own cap matches the limit used in initPhotoPickerMultiple and
        // onActivityResult, which is five shop photos.
        imageRclAdapter.setMaxCount(5);
        rclImage.setAdapter(imageRclAdapter);
        imageRclAdapter.setOnViewClickListener(new ImageShopRclAdapter.OnViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // Tapping an existing photo replaces it in place. picturePosition records which
                // list entry the upload callback should overwrite.
                pictureType = 5;
                picturePosition = position;
                initPhotoPickerSingle2();
            }

            @Override
            public void onAddViewClick(View view) {
                // The add tile opens a multi-select picker, and the chosen files go to the batch
                // upload endpoint.
                pictureType = 3;
                AndPermission.with(mContext).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        initPhotoPickerMultiple();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.permissionSetting(mContext).execute();
                        }
                    }
                }).start();
            }

            // The activity adds nothing of its own when a photo is deleted.
            @Override
            public void onDeleteViewClick(View view) {

            }
        });
    }

    /**
     * 设置门店信息
     */
    private void setShopDetails() {
        // Text fields are filled directly from the bean. The address is shown as the stored
        // string, and the coordinates are taken separately below.
        etShaopName.setText(shopManagerBean.getShopName());
        etShopAddress.setText(shopManagerBean.getShopAddress());
        etShopMobile.setText(shopManagerBean.getLinkTel());
        etShopTime.setText(shopManagerBean.getBusinessHours());
        etShopTese.setText(shopManagerBean.getBusinessScope());

        // Each of the three image slots follows the same rule. A non-empty URL is loaded into the
        // image view and the "have" layout is shown; otherwise the empty placeholder is shown
        // instead.
        idCardFrondImage = shopManagerBean.getIdCardFrondImage();
        if (!TextUtils.isEmpty(idCardFrondImage)) {
            GlideUtils.loadImageView(mContext, idCardFrondImage, ivIdcardPositive);
            rlIdcardPositive.setVisibility(View.GONE);
            rlIdcardPositiveHave.setVisibility(View.VISIBLE);
        } else {
            rlIdcardPositive.setVisibility(View.VISIBLE);
            rlIdcardPositiveHave.setVisibility(View.GONE);
        }

        idCardReverseImage = shopManagerBean.getIdCardReverseImage();
        if (!TextUtils.isEmpty(idCardReverseImage)) {
            GlideUtils.loadImageView(mContext, idCardReverseImage, ivIdcardBack);
            rlIdcardBack.setVisibility(View.GONE);
            rlIdcardBackHave.setVisibility(View.VISIBLE);
        } else {
            rlIdcardBack.setVisibility(View.VISIBLE);
            rlIdcardBackHave.setVisibility(View.GONE);
        }

        bussinessLicenseImage = shopManagerBean.getBussinessLicenseImage();
        if (!TextUtils.isEmpty(bussinessLicenseImage)) {
            GlideUtils.loadImageView(mContext, bussinessLicenseImage, ivYingyezhizhao);
            rlYingyezhizhao.setVisibility(View.GONE);
            rlYingyezhizhaoHave.setVisibility(View.VISIBLE);
        } else {
            rlYingyezhizhao.setVisibility(View.VISIBLE);
            rlYingyezhizhaoHave.setVisibility(View.GONE);
        }

        // The stored coordinates are reused unless a new address is picked on the map, which
        // overwrites both values.
        latitude = String.valueOf(shopManagerBean.getLat());
        longitude = String.valueOf(shopManagerBean.getLon());

        // The bean holds the shop photos as a JSON array string of ShopImageBean records, the same
        // form httpAndShop sends back. The list is cleared first so prefilling never duplicates
        // entries.
        if (!TextUtils.isEmpty(shopManagerBean.getShopImage())) {
            shopImageList.clear();
            List<ShopImageBean> shopImageBeanList = new Gson().fromJson(shopManagerBean.getShopImage(), new TypeToken<List<ShopImageBean>>() {
            }.getType());
            shopImageList.addAll(shopImageBeanList);
            imageRclAdapter.notifyDataSetChanged();
        }

    }

    private void initDatePicker() {
        if (datePickView == null) {
            // The type array selects only the hour and minute wheels, so a pick yields a time of
            // day.
            datePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    startTime = DateFormatUtils.convertTimestampTime(mContext,date.getTime());
                    datePickView.dismiss();
                    // Opening the end-time picker from the start picker's callback ties the two
                    // picks into one flow. etShopTime is not written until the end time is chosen.
                    initDatePicker2();
                }
            }).setTitleText("选择开始时间").setType(new boolean[]{false, false, false, true, true, false})
                    .setTextColorCenter(getResources().getColor(R.color.text_333)) //设置选中项文字颜色
                    .setContentTextSize(16).setSubmitColor(getResources().getColor(R.color.theme)).setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white)).setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999)).setLineSpacingMultiplier(2.5f).isDialog(true)
                    .build();

            // These changes only apply when the picker runs as a dialog (isDialog(true)). They
            // stretch the content to full width and anchor it to the bottom with a slide
            // animation.
            Dialog mDialog = datePickView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                datePickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        // Shown every call, whether the picker was just built or reused.
        datePickView.show();
    }

    private void initDatePicker2() {
        if (datePickView2 == null) {
            datePickView2 = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Example: picks of 09:00 and 18:00 would give "09:00-18:00", assuming that is
                    // how DateFormatUtils formats the timestamps.
                    endTime = DateFormatUtils.convertTimestampTime(mContext,date.getTime());
                    datePickView2.dismiss();

                    etShopTime.setText(startTime + "-" + endTime);
                }
            }).setTitleText("选择结束时间").setType(new boolean[]{false, false, false, true, true, false})
                    .setTextColorCenter(getResources().getColor(R.color.text_333)) //设置选中项文字颜色
                    .setContentTextSize(16).setSubmitColor(getResources().getColor(R.color.theme)).setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.white)).setCancelColor(getResources().getColor(R.color.text_999))
                    .setTextColorOut(getResources().getColor(R.color.text_999)).setLineSpacingMultiplier(2.5f).isDialog(true)
                    .build();

            Dialog mDialog = datePickView2.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                datePickView2.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        datePickView2.show();
    }

    /**
     * 打开图片选择器
     */
    private void initPhotoPickerSingle() {
        // Used for the ID-card and licence slots. It allows a single pick with cropping at a 5:3
        // ratio and compression, so onActivityResult reads the compressed path.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置 R.style.picture.white.style
                .imageSpanCount(4)// 每行个数
                .selectionMode(PictureConfig.SINGLE)//单选多选模式
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) //是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 是否使用缩放效果默认是true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(5, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//视频秒数录制 默认60s int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 打开图片选择器
     */
    private void initPhotoPickerSingle2() {
        // Used for replacing one shop photo. It is identical to initPhotoPickerSingle except that
        // cropping is off.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置 R.style.picture.white.style
                .imageSpanCount(4)// 每行个数
                .selectionMode(PictureConfig.SINGLE)//单选多选模式
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) //是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 是否使用缩放效果默认是true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(5, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//视频秒数录制 默认60s int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 打开图片选择器
     */
    private void initPhotoPickerMultiple() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置 R.style.picture.white.style
                .maxSelectNum(5 - shopImageList.size())// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行个数
                .selectionMode(PictureConfig.MULTIPLE)//单选多选模式 PictureConfig.MULTIPLE 多选 or PictureConfig.SINGLE 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) //是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 是否使用缩放效果默认是true
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(5, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//视频秒数录制 默认60s int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each launch here expects a different result code. Pickers return RESULT_OK, MapActivity
        // returns 2, and the settings screen matches neither, so the checks run in this order.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                        //单张上传，店铺照片批量上传
                        if (selectList.size() > 0) {
                            // Every slot except the add-photos case takes only the first selection
                            // and sends it through the single upload.
                            if (pictureType != 3) {
                                httpUpload(selectList.get(0).getCompressPath());
                            } else {
                                List<String> imagePathList = new ArrayList<>();
                                // The list size is checked again at result time, and the whole
                                // selection is batch uploaded only while fewer than five photos
                                // exist. The compressed path is used for each photo because
                                // compression was enabled in the picker.
                                if (shopImageList.size() < 5) {
                                    for (LocalMedia media : selectList) {
                                        Log.i("图片-----》", media.getCompressPath());
                                        imagePathList.add(media.getCompressPath());
                                    }
                                    httpUploadMultiple(imagePathList);
                                } else {
                                    ToastUtil.showToast(mContext, "最多只能选择3张");
                                }
                            }
                        }
                        break;
                }
            }
        } else if (resultCode == 2) {
            // Unlike the RESULT_OK branch, data is not null-checked here, so MapActivity must
            // return an intent with this result code.
            switch (requestCode) {
                case CHOOSE_ADDRESS://地址选择
                    //拿到选择的门店地址
                    String province = data.getStringExtra("province");
                    String city = data.getStringExtra("city");
                    String area = data.getStringExtra("district");
                    String detail = data.getStringExtra("address");
                    // These coordinates replace any prefilled ones and are sent as lat and lon on
                    // submit. Only the "address" detail is written into the visible field.
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    LogUtils.e("选中地址为：" + detail + "==" + latitude + "," + longitude);
                    etShopAddress.setText(detail);
                    break;
            }
        } else if (requestCode == LOCATION_SERVICCE) {
            // Reached after returning from location settings, whatever resultCode it gave. The
            // permission request then runs; it leads on to the map only if the permission is
            // granted.
            requestPermission(Permission.Group.LOCATION);
        }
    }

    /**
     * 上传单个图片
     *
     * @param filePath
     */
    private void httpUpload(String filePath) {
        // mRequest is a shared inherited field, reassigned before every request this screen sends.
        // The file goes in the "file" part, with fileType set to "image".
        mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/file/upload", Consts.POST);
        File file = new File(filePath);
        Binary binary = new FileBinary(file);
        mRequest.add("file", binary);
        mRequest.add("fileType", "image");
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UploadBean>(mContext, true, UploadBean.class) {
            @Override
            public void doWork(final UploadBean data, String code) {
                // The slot is chosen from pictureType's value when the response arrives. Slots 0
                // to 2 store the returned URL and swap in the filled layout.
                switch (pictureType) {

                    case 0://正面
                        idCardFrondImage = data.getData().getFileUrl();
                        GlideUtils.loadImageView(mContext, idCardFrondImage, ivIdcardPositive);
                        rlIdcardPositive.setVisibility(View.GONE);
                        rlIdcardPositiveHave.setVisibility(View.VISIBLE);
                        break;
                    case 1://反面
                        idCardReverseImage = data.getData().getFileUrl();
                        GlideUtils.loadImageView(mContext, idCardReverseImage, ivIdcardBack);
                        rlIdcardBack.setVisibility(View.GONE);
                        rlIdcardBackHave.setVisibility(View.VISIBLE);
                        break;
                    case 2://营业执照
                        bussinessLicenseImage = data.getData().getFileUrl();
                        GlideUtils.loadImageView(mContext, bussinessLicenseImage, ivYingyezhizhao);
                        rlYingyezhizhao.setVisibility(View.GONE);
                        rlYingyezhizhaoHave.setVisibility(View.VISIBLE);
                        break;
                    case 5://单张更换门店照片
                        // Overwrites the record at picturePosition with the new upload's id, name,
                        // URL and status. Only that one grid cell is refreshed.
                        shopImageList.get(picturePosition).setFileId(data.getData().getFileId());
                        shopImageList.get(picturePosition).setFileName(data.getData().getFileName());
                        shopImageList.get(picturePosition).setFileUrl(data.getData().getFileUrl());
                        shopImageList.get(picturePosition).setStatus(data.getData().getStatus());
                        imageRclAdapter.notifyItemChanged(picturePosition);
                        break;
                }
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
            }
        }, true, true);
    }

    /**
     * 上传多个图片
     *
     * @param filePathList
     */
    private void httpUploadMultiple(List<String> filePathList) {
        // All selected files are sent under a single "file" key in one request. The server answers
        // with the resulting URLs as a single comma-separated string.
        mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/file/batch/upload", Consts.POST);
        File file;
        List<Binary> fileBinaryList = new ArrayList<>();
        for (String filePath : filePathList) {
            file = new File(filePath);
            fileBinaryList.add(new FileBinary(file));
        }
        mRequest.add("file", fileBinaryList);
        mRequest.add("fileType", "image");
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UploadMultipleBean>(mContext, true, UploadMultipleBean.class) {
            @Override
            public void doWork(final UploadMultipleBean data, String code) {

                // Each URL becomes a new ShopImageBean holding only fileUrl, appended after the
                // existing photos. Example: "u1,u2" appends two records.
                if (!TextUtils.isEmpty(data.getData().getFileUrls())) {
                    String[] imageArray = data.getData().getFileUrls().split(",");
                    if (imageArray.length > 0) {
                        for (String url : imageArray) {
                            ShopImageBean shopImageBean = new ShopImageBean();
                            shopImageBean.setFileUrl(url);
                            shopImageList.add(shopImageBean);
                        }
                    } else {
                        ShopImageBean shopImageBean = new ShopImageBean();
                        shopImageBean.setFileUrl(data.getData().getFileUrls());
                        shopImageList.add(shopImageBean);
                    }

                }

                // Refreshes the whole grid even when no URLs came back.
                imageRclAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
            }
        }, true, true);
    }

    /**
     * Index into shopImageList of the photo being replaced. It is only meaningful while
     * pictureType is 5.
     */
    private int picturePosition = 0;

    /**
     * 开通门店
     */
    private void httpAndShop() {
        String shopName = etShaopName.getText().toString();
        String shopAddress = etShopAddress.getText().toString();
        String linkTel = etShopMobile.getText().toString();
        String businessHours = etShopTime.getText().toString();
        String businessScope = etShopTese.getText().toString();

        // Checks run in form order, and only the first missing item is reported. Nothing is sent
        // until all text fields, all three document images and at least one shop photo are
        // present.
        if (TextUtils.isEmpty(shopName)) {
            ToastUtil.showToast(mContext, "请输入店铺名称");
        } else if (TextUtils.isEmpty(shopAddress)) {
            ToastUtil.showToast(mContext, "请输入店铺地址");
        } else if (TextUtils.isEmpty(linkTel)) {
            ToastUtil.showToast(mContext, "请输入联系电话");
        } else if (TextUtils.isEmpty(businessHours)) {
            ToastUtil.showToast(mContext, "请选择营业时间");
        } else if (TextUtils.isEmpty(businessScope)) {
            ToastUtil.showToast(mContext, "请输入门店特色");
        } else if (TextUtils.isEmpty(idCardFrondImage)) {
            ToastUtil.showToast(mContext, "请上传手持身份证正面");
        } else if (TextUtils.isEmpty(idCardReverseImage)) {
            ToastUtil.showToast(mContext, "请上传手持身份证反面");
        } else if (TextUtils.isEmpty(bussinessLicenseImage)) {
            ToastUtil.showToast(mContext, "请上传营业执照");
        } else if (shopImageList.size() <= 0) {
            ToastUtil.showToast(mContext, "请上传店铺照片");
        } else {
            try {

                // Coordinates are sent as they stand: either prefilled from the bean, taken from
                // the map, or never set if neither happened.
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/andShop", Consts.POST);
                mRequest.add("shopName", shopName);
                mRequest.add("shopAddress", shopAddress);
                mRequest.add("lat", latitude);
                mRequest.add("lon", longitude);
                mRequest.add("linkTel", linkTel);
                mRequest.add("businessHours", businessHours);
                mRequest.add("businessScope", businessScope);
                mRequest.add("idCardFrondImage", idCardFrondImage);
                mRequest.add("idCardReverseImage", idCardReverseImage);
                mRequest.add("bussinessLicenseImage", bussinessLicenseImage);

                Gson gson = new Gson();
                // The shop photos go as one JSON array string, the same format setShopDetails
                // parses when prefilling.
                String shopImageJson = gson.toJson(shopImageList);
                mRequest.add("shopImage", shopImageJson);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class, true) {
                    @Override
                    public void doWork(EmptyBean data, String code) {
                        ToastUtil.showToast(mContext, "提交成功");
                        // Posts event code 4 over the event bus so other screens can react to the
                        // submission before this one closes.
                        EventBusUtil.sendEvent(new Event<>(4));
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


    }
}
