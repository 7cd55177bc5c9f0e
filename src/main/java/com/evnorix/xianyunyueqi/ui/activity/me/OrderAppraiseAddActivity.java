/*
 * Collects a text review and photos for one order detail item and submits them in two chained
 * requests. The photos go up first in one multipart batch upload, the comma-separated URLs that
 * come back become image beans, and the comment request is sent only from that upload's success
 * callback. imagePathList is shared by the grid adapter, the picker's remaining-count limit and
 * the upload, and it is capped at nine. checkInputEmpty enables the submit button only while there
 * is text and at least one image, and it is re-run on each text change, pick result and delete. On
 * success an event with code 5 is posted and the screen finishes.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.ShopImageBean;
import com.evnorix.xianyunyueqi.bean.UploadMultipleBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.ImageRclAdapter;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.GridDividerItemDecoration;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderAppraiseAddActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private EditText etContent;
    private RecyclerView rclImage;
    private CheckBox cbCheck;
    private Button btnSure;
    private ImageRclAdapter imageRclAdapter;
    /**
     * The same list instance is handed to ImageRclAdapter, so adding compressed paths here and
     * calling notifyDataSetChanged is what refreshes the grid; it holds local file paths, not
     * URLs.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Read from the intent extra "orderDetailsId" and sent unchanged with the comment; it stays
     * null if the caller did not put the extra.
     */
    private String orderDetailsId;
    /**
     * Kept in step with the editor by the text watcher so checkInputEmpty can test it;
     * httpOrderComment reads the editor again before sending.
     */
    private String content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_appraise_add;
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
        etContent = (EditText) findViewById(R.id.et_content);
        rclImage = (RecyclerView) findViewById(R.id.rcl_image);
        cbCheck = (CheckBox) findViewById(R.id.cb_check);
        btnSure = (Button) findViewById(R.id.btn_sure);

        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("评价");

        orderDetailsId = getIntent().getStringExtra("orderDetailsId");

        // Only onTextChanged does work: it copies the text and rechecks the button on each edit.
        // checkInputEmpty is not called here, so the button starts in whatever state the layout
        // gives it until the first edit or pick.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                content = s.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检验输入为空 反色背景
     */
    private void checkInputEmpty() {
        // Both text and at least one image are needed. For example, text "good" with zero images
        // gives the gray background at alpha 126 (about half of 255) and a disabled button.
        // mutate() is called so the alpha change is not shared with other views using the same
        // drawable.
        if (TextUtils.isEmpty(content) || imagePathList.size() <= 0) {
            btnSure.setBackgroundResource(R.drawable.bg_grayd6_25);
            btnSure.getBackground().mutate().setAlpha(126);
            btnSure.setEnabled(false);
        } else {
            btnSure.setBackgroundResource(R.drawable.shape_corner_bg_theme_25);
            btnSure.getBackground().mutate().setAlpha(255);
            btnSure.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        initRclImages();
    }

    /**
     * 初始化图片
     */
    public void initRclImages() {
        // A four-column grid with a 2dp white divider; nested scrolling is turned off so the grid
        // scrolls with its parent.
        rclImage.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dip2px(mContext, 2), Color.WHITE));
        rclImage.setLayoutManager(new GridLayoutManager(mContext, 4));
        rclImage.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(mContext, imagePathList);
        // Nine is also used as the picker limit and in the result check, so change all three
        // together.
        imageRclAdapter.setMaxCount(9);
        rclImage.setAdapter(imageRclAdapter);
        rclImage.setNestedScrollingEnabled(false);
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View view) {
                //权限判断
                AndPermission.with(mContext).runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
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

            @Override
            public void onDeleteViewClick(int position) {
                // Re-evaluates the button against imagePathList after an image is deleted from the
                // grid.
                checkInputEmpty();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Submitting starts with the image upload; the comment itself is posted from the
                // upload's success callback.
                httpUploadMultiple();
                break;
        }
    }

    /**
     * 选择图片及拍摄 多选
     */
    private void initPhotoPickerMultiple() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .theme(R.style.picture_white_style)// 主题样式设置
                .maxSelectNum(9 - imagePathList.size())// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 放大效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                .withAspectRatio(5, 3)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .recordVideoSecond(10)// 录制视频秒数
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (no data or not RESULT_OK) changes nothing.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:// 图片多选选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        // The size is checked before adding, and the picker's remaining-count
                        // limit keeps the total within nine. For example, 7 held plus 2 picked
                        // gives 9, and a later pick then only shows the toast.
                        if (imagePathList.size() < 9) {
                            for (LocalMedia localMedia : selectList) {
                                Log.i("图片-----》", localMedia.getCompressPath());
                                imagePathList.add(localMedia.getCompressPath());
                            }
                            imageRclAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(mContext, "最多只能选择9张");
                        }
                        // Runs whether or not images were added, so the button reflects the
                        // current list.
                        checkInputEmpty();
                    }
                    break;
            }
        }
    }


    /**
     * 上传多张图片
     */
    private void httpUploadMultiple() {
        // Builds one multipart POST with every path as a file part under "file", tagged fileType
        // "image".
        mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/file/batch/upload", Consts.POST);
        List<Binary> fileBinaryList = new ArrayList<>();
        for (String filePath : imagePathList) {
            fileBinaryList.add(new FileBinary(new File(filePath)));
        }
        mRequest.add("file", fileBinaryList);
        mRequest.add("fileType", "image");//上传类型

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UploadMultipleBean>(mContext, true, UploadMultipleBean.class) {
            @Override
            public void doWork(UploadMultipleBean data, String code) {
                List<ShopImageBean> shopImageList = new ArrayList<>();
                // The server returns the URLs joined by commas. For example, "a.png,b.png" becomes
                // two beans in that order. An empty string yields no beans, and the comment is
                // then sent without imgJson.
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
                // Chained here so the comment only goes out after the upload succeeded and its
                // URLs are known.
                httpOrderComment(shopImageList);
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
            }
        }, true, true);
    }

    /**
     * 订单评价
     */
    private void httpOrderComment(List<ShopImageBean> shopImageList) {
        // The editor is read again rather than relying on the watcher field. Empty text shows a
        // toast and sends nothing, even though the images were already uploaded.
        content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, "请输入内容");
        } else {
            int isShow;
            // The checkbox maps to isShow: checked sends 1 and unchecked sends 0.
            if (cbCheck.isChecked()) {
                isShow = 1;
            } else {
                isShow = 0;
            }

            try {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/orderComment", Consts.POST);
                mRequest.add("orderDetailsId", orderDetailsId);//订单详情id
                mRequest.add("content", content);//评价
                mRequest.add("isShow", isShow);//是否显示（0：否 1：是）
                // Gson serializes the list as a JSON array of ShopImageBean objects; the field is
                // left out entirely when the list is empty.
                if (shopImageList.size() > 0) {
                    String shopImageJson = new Gson().toJson(shopImageList);
                    mRequest.add("imgJson", shopImageJson);//晒图
                    Log.e("httpOrderComment", "imgJson: " + shopImageJson);
                }

                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean data, String code) {
                        ToastUtil.showToast(mContext, "提交成功");
                        // Code 5 is what OrderAppraiseListActivity listens for to reload its list
                        // after this screen closes.
                        EventBusUtil.sendEvent(new Event<>(5));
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
