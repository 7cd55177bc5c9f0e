/*
 * Lets the signed-in user edit nickname, sex and avatar, and saves them to the server. On start it
 * fetches the current profile to fill the name field, the sex label and sexType, and it loads the
 * avatar image. A photo from the camera or gallery leaves its compressed path in filePath. Save
 * then either sends the profile at once or first uploads that file, keeps the returned URL in
 * uploadAvatar and chains into the same save request. A successful save posts a refresh event,
 * removes MyInformationActivity from the activity stack and finishes this screen.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.LoginInfoBean;
import com.evnorix.xianyunyueqi.bean.UploadBean;
import com.evnorix.xianyunyueqi.bean.UserEditParam;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.dialog.PictureSelectDialog;
import com.evnorix.xianyunyueqi.ui.dialog.SexSelectDialog;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.EditTextClearable;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class MyInformationEditActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private CircleImageView ivHead;
    private RelativeLayout rlHeadEdit;
    private EditTextClearable tvName;
    private RelativeLayout rlSex;
    private TextView tvSex;
    private Button btnSure;

    /**
     * Local path of the compressed image chosen in onActivityResult, null until a photo is picked.
     * Whether it is empty decides if saving uploads a file first.
     */
    private String filePath;
    /**
     * Server URL returned by httpUpload. It stays null when no new photo was picked, and Gson then
     * leaves the avatar field out of the params JSON because it skips null fields by default.
     */
    private String uploadAvatar;
    /**
     * Sex code sent to the server: 1 for male (男) and 0 for female (女). It is set from the profile
     * fetch or from the sex dialog.
     */
    private int sexType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_information_edit;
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
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        rlHeadEdit = (RelativeLayout) findViewById(R.id.rl_head_edit);
        tvName = (EditTextClearable) findViewById(R.id.tv_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        btnSure = (Button) findViewById(R.id.btn_sure);

        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("个人信息");

        // The right side of the title bar becomes a text link with an icon after the text.
        // Clicking ll_title_right opens AddressManagerActivity.
        tvTitleRight.setText("修改收货地址");
        tvTitleRight.setTextColor(getResources().getColor(R.color.text_333));
        tvTitleRight.setTextSize(13);
        Drawable drawable = getResources().getDrawable(R.mipmap.user_address);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(null, null, drawable, null);
        tvTitleRight.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 6));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        llTitleRight.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        rlHeadEdit.setOnClickListener(this);

        // Runs after the listeners are set. It fills the form from the server's copy of the
        // profile.
        httpUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // With no new photo, only the text fields are saved. With a photo, httpUpload runs
                // first and calls httpEditUser from its success callback, so uploadAvatar already
                // holds the URL when the save request is built.
                if (TextUtils.isEmpty(filePath)) {
                    httpEditUser();
                } else {
                    httpUpload();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_title_right:
                startActivity(AddressManagerActivity.class);
                break;
            case R.id.rl_head_edit:
                // Both storage and camera are requested before the source dialog appears, because
                // either choice may need them.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                PictureSelectDialog pictureSelectDialog = new PictureSelectDialog(mContext, R.style.dialog);
                                pictureSelectDialog.show();
                                pictureSelectDialog.setDialogViewListener(new PictureSelectDialog.DialogViewListener() {
                                    @Override
                                    public void paizhaoClick() {
                                        // Camera capture and gallery pick share CHOOSE_REQUEST, so
                                        // onActivityResult handles both results the same way.
                                        PictureSelector.create(mContext)
                                                .openCamera(PictureMimeType.ofImage())
                                                .compress(true)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    }

                                    @Override
                                    public void xiangceClick() {
                                        initPhotoPickerSingle();
                                    }
                                });
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                // The system settings page opens only when the user has chosen
                                // never to be asked again. An ordinary denial does nothing.
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {

                                    AndPermission.permissionSetting(mContext).execute();
                                }
                            }
                        })
                        .start();
                break;
            case R.id.rl_sex:
                // The dialog only updates sexType and the label. Nothing is sent until Save is
                // pressed.
                SexSelectDialog sexSelectDialog = new SexSelectDialog(mContext, R.style.dialog);
                sexSelectDialog.show();
                sexSelectDialog.setDialogViewListener(new SexSelectDialog.DialogViewListener() {
                    @Override
                    public void menClick() {
                        sexType = 1;
                        tvSex.setText("男");
                    }

                    @Override
                    public void womenClick() {
                        sexType = 0;
                        tvSex.setText("女");
                    }
                });
                break;
        }
    }

    /**
     * Opens the gallery for one image, cropped to a 1:1 aspect with free-style cropping allowed
     * and shown with a circular dimmed layer, then compressed. The result is therefore read
     * through getCompressPath.
     */
    private void initPhotoPickerSingle() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(false)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(true)
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .recordVideoSecond(10)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or a result with no data, leaves filePath and the avatar preview as
        // they were.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                    // Only the first returned item is used. The preview shows the compressed file
                    // at once, but nothing is uploaded until Save.
                    filePath = selectList.get(0).getCompressPath();
                    GlideUtils.loadImageViewUser(mContext, filePath, ivHead);
                }
                break;
        }
    }

    /**
     * 查询用户信息
     */
    private void httpUserInfo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/person/my/user/getUserInfo", Consts.POST);
            // The stored user token is sent as the Authorization header, or an empty string when
            // none is saved.
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginInfoBean>(mContext, true, LoginInfoBean.class) {
                @Override
                public void doWork(LoginInfoBean data, String code) {
                    LoginInfoBean.DataBean userInfo = data.getData();
                    // The avatar is loaded whatever its value. The nickname overwrites the field
                    // only when it is non-empty.
                    GlideUtils.loadImageViewUser(mContext, userInfo.getAvatar(), ivHead);
                    if (!TextUtils.isEmpty(userInfo.getNickName())) {
                        tvName.setText(userInfo.getNickName());
                    }
                    // Sex is compared as the strings "0" and "1"; any other value, or none, leaves
                    // sexType at its default 0 and the label unchanged.
                    if ("0".equals(userInfo.getSex())) {
                        sexType = 0;
                        tvSex.setText("女");
                    } else if ("1".equals(userInfo.getSex())) {
                        sexType = 1;
                        tvSex.setText("男");
                    }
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
     * 上传文件接口
     */
    private void httpUpload() {
        mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/file/upload", Consts.POST);
        // The chosen file goes as a file part named "file", alongside a fileType value of "image".
        mRequest.add("file", new FileBinary(new File(filePath)));
        mRequest.add("fileType", "image");
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UploadBean>(mContext, true, UploadBean.class) {
            @Override
            public void doWork(UploadBean data, String code) {
                // The uploaded file's URL becomes the avatar that httpEditUser sends. This
                // callback is the only place a photo save continues into httpEditUser.
                uploadAvatar = data.getData().getFileUrl();
                httpEditUser();
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
            }
        }, true, true);
    }

    /**
     * 修改用户信息
     */
    private void httpEditUser() {
        String userName = tvName.getText().toString();

        // Validation happens before any request. An empty name, or a sex label still empty because
        // neither the profile nor the dialog filled it, shows a toast and sends nothing.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(mContext, "请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(tvSex.getText().toString())) {
            ToastUtil.showToast(mContext, "请选择性别");
            return;
        }

        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/user/updateMine", Consts.POST);
            // The user id is read from preferences. The editable fields travel together as one
            // JSON string in the "params" form field.
            mRequest.add("id", PreferencesUtils.getString(mContext, SpParam.USER_ID, ""));
            UserEditParam userEditParam = new UserEditParam();
            userEditParam.setNickName(userName);
            // sexType is sent as the string "0" or "1", the same codes httpUserInfo reads back.
            userEditParam.setSex(sexType + "");
            userEditParam.setAvatar(uploadAvatar);
            String jsonString = new Gson().toJson(userEditParam);
            mRequest.add("params", jsonString);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    EventBusUtil.sendEvent(new Event<>(1));//修改用户资料成功后，通知刷新
                    // MyInformationActivity is also closed through ActivityStack, so finishing
                    // this screen does not return to it.
                    ActivityStack.getScreenManager().popOneActivity(MyInformationActivity.class);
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
