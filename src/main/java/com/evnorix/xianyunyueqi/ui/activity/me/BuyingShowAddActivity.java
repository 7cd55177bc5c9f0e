/*
 * Lets the user compose a post about a product they own, choosing between an image mode (up to
 * nine pictures) and a video mode (one clip), and then submits it. The product arrives from
 * MyGoodListActivity, and media arrives from PictureSelector; both come back through
 * onActivityResult, which fills myGoodListBean and imagePathList. On submit, images go straight to
 * a batch upload. A video above 6 MiB passes through one or two compressors, then a single-file
 * upload. Both upload paths end in httpSaveShow, which posts the product, text, mode and returned
 * file records, fires an event and closes the screen. showType, imagePathList and compressPath are
 * shared by all of these steps, so they must stay consistent with the visible mode.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.guoxiaoxing.phoenix.compress.video.VideoCompressor;
import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategyPresets;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.MyGoodListBean;
import com.evnorix.xianyunyueqi.bean.ShopImageBean;
import com.evnorix.xianyunyueqi.bean.UploadBean;
import com.evnorix.xianyunyueqi.bean.UploadMultipleBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.ImageRclAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.PictureSelectDialog;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.FileUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.GridDividerItemDecoration;
import com.vincent.videocompressor.VideoCompress;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：添加买家秀
 */

public class BuyingShowAddActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;

    private LinearLayout llSelectGood;
    private LinearLayout llGood;
    private ImageView ivCheck;
    private RelativeLayout rlImage;
    private RoundedImageView ivImage;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvPrice;
    private RelativeLayout rlToPingjia;
    private TextView tvToPingjia;
    private View line;
    private EditText etContent;
    private RadioGroup rbGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RecyclerView rclImage;
    private FrameLayout flVideo;
    private RoundedImageView ivVideoFengmian;
    private RelativeLayout rlVideoPlay;
    private ImageView ivVideoDelete;
    private Button btnSure;

    /**
     * Product picked in MyGoodListActivity; it stays null until that result arrives, and btn_sure
     * refuses to submit while it is null. httpSaveShow reads the product id and quantity from it.
     */
    private MyGoodListBean.DataBean.RecordsBean myGoodListBean;
    /**
     * Besides choosing between grid and video frame, this value picks the dialog labels, the
     * capture type, the onActivityResult branch and the submit branch, and it is sent unchanged as
     * the showType form field.
     */
    private int showType = 1;//传0上传视频，传1上传图片

    private static final String TAG = "BuyingShowAddActivity";
    private ImageRclAdapter imageRclAdapter;

    /**
     * The same list instance is handed to ImageRclAdapter, so adding or clearing entries here
     * followed by notifyDataSetChanged is what updates the grid. In video mode it holds the single
     * video path at index 0 instead of image paths.
     */
    private List<String> imagePathList = new ArrayList<>();
    /**
     * Path of the JPEG saved from the frame grabbed out of the chosen video; it is only used to
     * show that frame in ivVideoFengmian.
     */
    private String VideoFengmian;
    private Bitmap VideoFengmianBitmap;

    /**
     * File that httpUpload sends: the original video when it is at most 6 MiB or when compression
     * fails, otherwise the compressed temp file. It must be assigned before httpUpload runs, and
     * videoCompress also reads it as its input.
     */
    private String compressPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buying_show_add;
    }

    /**
     * Binds every view and hides the product card until a product has been chosen; click handlers
     * are attached separately in initData.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

        llSelectGood = (LinearLayout) findViewById(R.id.ll_select_good);
        llGood = (LinearLayout) findViewById(R.id.ll_good);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        rlImage = (RelativeLayout) findViewById(R.id.rl_image);
        ivImage = (RoundedImageView) findViewById(R.id.iv_image);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        rlToPingjia = (RelativeLayout) findViewById(R.id.rl_to_pingjia);
        tvToPingjia = (TextView) findViewById(R.id.tv_to_pingjia);
        line = (View) findViewById(R.id.line);
        etContent = (EditText) findViewById(R.id.et_content);
        rbGroup = (RadioGroup) findViewById(R.id.rb_group);
        rb1 = (RadioButton) findViewById(R.id.rb_1);
        rb2 = (RadioButton) findViewById(R.id.rb_2);
        rclImage = (RecyclerView) findViewById(R.id.rcl_image);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        ivVideoFengmian = (RoundedImageView) findViewById(R.id.iv_video_fengmian);
        rlVideoPlay = (RelativeLayout) findViewById(R.id.rl_video_play);
        ivVideoDelete = (ImageView) findViewById(R.id.iv_video_delete);
        btnSure = (Button) findViewById(R.id.btn_sure);
        llGood.setVisibility(View.GONE);
        ivBack.setImageResource(R.mipmap.ic_back);
        // Changing mode clears imagePathList and refreshes the grid so that images and a video are
        // never mixed in one submission. Image mode shows the grid, while video mode resets the
        // frame to the add placeholder, hides the play overlay and shows the video frame instead.
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        showType = 1;
                        imagePathList.clear();
                        imageRclAdapter.notifyDataSetChanged();
                        flVideo.setVisibility(View.GONE);
                        rclImage.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_2:
                        showType = 0;
                        ivVideoFengmian.setImageResource(R.mipmap.iamge_add);
                        imagePathList.clear();
                        imageRclAdapter.notifyDataSetChanged();
                        rlVideoPlay.setVisibility(View.GONE);
                        flVideo.setVisibility(View.VISIBLE);
                        rclImage.setVisibility(View.GONE);
                        break;
                }
            }
        });
        changeTitle("买家秀");
    }

    @Override
    public void initData() {
        // The activity itself is the click listener for these views; the dispatch happens in
        // onClick.
        ivBack.setOnClickListener(this);
        llSelectGood.setOnClickListener(this);
        llGood.setOnClickListener(this);
        ivVideoFengmian.setOnClickListener(this);
        ivVideoDelete.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        initRclImages();
    }

    //设置图片列表Adapter
    public void initRclImages() {
        // Four-column grid with 2dp white dividers; nested scrolling is turned off so the grid
        // scrolls along with the surrounding page rather than on its own.
        rclImage.addItemDecoration(new GridDividerItemDecoration(ScreenUtils.dip2px(mContext,2), Color.WHITE));
        rclImage.setLayoutManager(new GridLayoutManager(mContext, 4));
        rclImage.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(mContext, imagePathList);
        // The limit of 9 matches the 9 - imagePathList.size() passed to the gallery picker. For
        // example, with 3 images already chosen, the picker allows at most 6 more.
        imageRclAdapter.setMaxCount(9);
        rclImage.setAdapter(imageRclAdapter);
        // The grid's add tile starts the same permission and picker flow as tapping the video
        // frame; showType decides which media type is offered.
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {
            @Override
            public void onAddViewClick(View view) {
                setlectPictureOrVideo();
            }

            @Override
            public void onDeleteViewClick(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the empty product row and the filled product card open the product list with
        // request code 1; the reply is handled in onActivityResult under result code 200.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_good:
            case R.id.ll_good:
                Intent intent = new Intent(mContext, MyGoodListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_video_fengmian:
                setlectPictureOrVideo();
                break;
            case R.id.iv_video_delete:
                // Removing the video resets the frame to the add placeholder and empties
                // imagePathList, so a later submit will ask for a video again.
                rlVideoPlay.setVisibility(View.GONE);
                ivVideoFengmian.setImageResource(R.mipmap.iamge_add);
                imagePathList.clear();
                imageRclAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_sure:
                // Checks run in the order product, text, media, and each failure shows a toast and
                // returns before any network request is made.
                if (myGoodListBean == null) {
                    ToastUtil.showToast(mContext, "请选择商品");
                    return;
                }
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, "请输入内容");
                    return;
                }
                if (showType == 0) {
                    if (imagePathList.size() <= 0) {
                        ToastUtil.showToast(mContext, "请选择视频");
                        return;
                    }
                    File videoPathfile = new File(imagePathList.get(0));
                    // File.length() is compared against 6 * 1024 * 1024 = 6,291,456 bytes. For
                    // example, a 10 MB clip goes to silicompressorVideo, while a 5 MB clip is
                    // uploaded as is.
                    long videoPathfileZize = videoPathfile.length();
                    Log.e(TAG, "videoPathfileZize: " + videoPathfileZize + "---" + (1024 * 1024 * 6));
                    if (videoPathfileZize > (1024 * 1024 * 6)) {//视频大于6M，先压缩
                        silicompressorVideo(imagePathList.get(0));
                    } else {//视频小于6M，直接上传
                        compressPath = imagePathList.get(0);
                        httpUpload();
                    }
                } else {
                    if (imagePathList.size() <= 0) {
                        ToastUtil.showToast(mContext, "请选择图片");
                        return;
                    }
                    // All chosen images go up in one request; the save call follows inside that
                    // request's success callback.
                    httpUploadMultiple(imagePathList);
                }
                break;
        }
    }

    //选择图片或视频
    private void setlectPictureOrVideo() {
        // Storage and camera permissions are requested at runtime, and the choice dialog is shown
        // only once they are granted. The first button captures with the camera, the second opens
        // the album, and its label changes between video and photo mode.
        AndPermission.with(mContext)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        PictureSelectDialog pictureSelectDialog;
                        if (showType == 0) {
                            pictureSelectDialog = new PictureSelectDialog(mContext, R.style.dialog, "拍摄", "从相册选取");
                        } else {
                            pictureSelectDialog = new PictureSelectDialog(mContext, R.style.dialog, "拍照", "从相册选取");
                        }
                        pictureSelectDialog.show();
                        pictureSelectDialog.setDialogViewListener(new PictureSelectDialog.DialogViewListener() {
                            @Override
                            public void paizhaoClick() {
                                if (showType == 0) {//视频
                                    // Camera capture uses the same CHOOSE_REQUEST code as the
                                    // album pickers, so onActivityResult handles every source in
                                    // one branch. Video recording is capped at 10 seconds.
                                    PictureSelector.create(mContext)
                                            .openCamera(PictureMimeType.ofVideo())
                                            .previewVideo(false)
                                            .recordVideoSecond(10)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                } else {//图片
                                    // Compression is on for camera photos as well, which matters
                                    // because the image branch of onActivityResult reads
                                    // getCompressPath rather than getPath.
                                    PictureSelector.create(mContext)
                                            .openCamera(PictureMimeType.ofImage())
                                            .compress(true)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }
                            }

                            @Override
                            public void xiangceClick() {
                                if (showType == 0) {//视频
                                    initVideoPickerSingle();
                                } else {//图片
                                    initPhotoPickerMultiple();
                                }
                            }
                        });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // Only when the user has permanently denied a permission is the system
                        // settings page opened; an ordinary denial does nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            // 提示用户到设置中授权。
                            AndPermission.permissionSetting(mContext).execute();
                        }
                    }
                }).start();
    }

    /**
     * 多选图片功能           压缩
     */
    private void initPhotoPickerMultiple() {
        // Album picker for images, allowing several at once. Because compress is on, the results
        // carry compressed paths, which onActivityResult stores in imagePathList.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置
                .maxSelectNum(9 - imagePathList.size())// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(5, 3)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//录制视频秒数 int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 单选视频功能           压缩      剪切
     */
    private void initVideoPickerSingle() {
        // Album picker for a single video; onActivityResult reads its getPath, not a compressed
        // path, for the video branch.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(false)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)// 图片列表点击 缩放效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//录制视频秒数 int
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, for example when a picker is backed out of, leaves all state unchanged.
        // Otherwise resultCode decides the source: RESULT_OK for media pickers and 200 for the
        // product list.
        if (data != null) {
            switch (resultCode) {
                case RESULT_OK://选择图片or视频 回调
                    switch (requestCode) {
                        case PictureConfig.CHOOSE_REQUEST:
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                            if (selectList.size() > 0) {
                                if (showType == 0) {//视频
                                    // Video mode replaces any earlier clip, since the list must
                                    // hold exactly the one video path at index 0.
                                    imagePathList.clear();
                                    for (LocalMedia media : selectList) {
                                        Log.i("视频-----》", media.getPath());
                                        imagePathList.add(media.getPath());
                                    }
                                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                                    media.setDataSource(imagePathList.get(0));
                                    // The time argument is in microseconds, and
                                    // OPTION_CLOSEST_SYNC returns the key frame nearest to it, so
                                    // in practice the clip's first key frame.
                                    VideoFengmianBitmap = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC); //截取视频开头的一帧作为封面
                                    try {
                                        // release() is declared to throw IOException on newer API
                                        // levels, which is why it is wrapped in try and catch.
                                        media.release();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The frame is written as a millisecond-timestamp .jpg in the
                                    // external storage root and then loaded from that path into
                                    // the frame view.
                                    VideoFengmian = FileUtil.saveImage(VideoFengmianBitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                                    GlideUtils.loadImageView(mContext, VideoFengmian, ivVideoFengmian);
                                    rlVideoPlay.setVisibility(View.VISIBLE);
                                } else {//图片
                                    // Image mode appends rather than replaces, so repeated picks
                                    // add up until the limit of 9 is reached.
                                    for (LocalMedia media : selectList) {
                                        Log.i("图片-----》", media.getCompressPath());
                                        imagePathList.add(media.getCompressPath());
                                    }
                                    imageRclAdapter.notifyDataSetChanged();
                                }
                                // Once any media is attached, the mode selector is hidden so the
                                // user cannot switch modes while files of the other type are still
                                // listed.
                                if (imagePathList.size() > 0) {
                                    rbGroup.setVisibility(View.GONE);
                                }
                            }
                            break;
                    }
                    break;
                case 200:
                    if (requestCode == 1) {
                        // The chosen product arrives as a Serializable extra. The placeholder row
                        // is swapped for a card showing name, quantity and a price prefixed with
                        // ¥.
                        myGoodListBean = (MyGoodListBean.DataBean.RecordsBean) data.getSerializableExtra("myGoodListBean");
                        llGood.setVisibility(View.VISIBLE);
                        llSelectGood.setVisibility(View.GONE);
                        tvName.setText(myGoodListBean.getProductName());
                        tvCount.setText("数量：" + myGoodListBean.getProductNum());
                        tvPrice.setText("¥" + myGoodListBean.getProductPrice());
                        GlideUtils.loadImageView(mContext, myGoodListBean.getImage(), ivImage);
                    }
                    break;
            }
        }
    }

    /**
     * Start and end times are kept only for the log lines written by setTime.
     */
    private long startTime;
    private long endTime;

    /**
     * First compression attempt: the video is transcoded asynchronously to a 720p preset into a
     * temp file under DCIM/phoenix. On completion it uploads the temp file. On cancel it stops
     * without uploading. On failure it hands the original file to videoCompress, the second
     * compressor.
     */
    private void silicompressorVideo(String inputDir) {
        showCustomProgress("视频编辑中...");
        startTime = System.currentTimeMillis();
        Log.i(TAG, "压缩前大小 = " + FileUtil.getFileSize(inputDir));
        setTime(startTime, "开始时间");

        File f;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "phoenix");
            // The return value of mkdir is not checked. If the folder is missing, createTempFile
            // throws, the progress dialog is hidden and the upload is abandoned.
            file.mkdir();
            f = File.createTempFile("compress", ".mp4", file);
        } catch (IOException e) {
            hideCustomProgress();
            Toast.makeText(mContext, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
            return;
        }

        final File tempFile = f;
        VideoCompressor.Listener listener = new VideoCompressor.Listener() {
            @Override
            public void onTranscodeCompleted() {
                //压缩成功
                compressPath = tempFile.getAbsolutePath();
                hideCustomProgress();
                endTime = System.currentTimeMillis();
                setTime(endTime, "结束时间");
                Log.i(TAG, "压缩后大小 = " + FileUtil.getFileSize(compressPath));
                httpUpload();
            }

            @Override
            public void onTranscodeCanceled() {
                //取消压缩
                hideCustomProgress();
                endTime = System.currentTimeMillis();
                setTime(endTime, "取消时间");
                Toast.makeText(getApplicationContext(), "视频编辑取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTranscodeFailed(Exception exception) {
                //压缩失败，改用另一种压缩方式
                hideCustomProgress();
                endTime = System.currentTimeMillis();
                setTime(endTime, "失败时间");
                Toast.makeText(getApplicationContext(), "视频上传中，请稍后", Toast.LENGTH_SHORT).show();
                // compressPath must point at the original clip here because videoCompress uses it
                // as its input file.
                compressPath = imagePathList.get(0);
                videoCompress();
            }

            @Override
            public void onTranscodeProgress(double progress) {
                //压缩进度
                DecimalFormat df = new DecimalFormat("#");
                // The value is multiplied by 100, and the "#" pattern rounds to a whole number.
                // For example, 0.456 becomes 45.6, formatted as "46", which gives the message
                // "视频编辑中46%".
                String distance = df.format(progress * 100);
                setCustomProgressMsg("视频编辑中" + distance + "%");
            }
        };

        try {
            // If this call throws IOException, it goes the way of a failed transcode: the
            // progress dialog is hidden and the fallback compressor runs.
            VideoCompressor.with().asyncTranscodeVideo(inputDir, tempFile.getAbsolutePath(), MediaFormatStrategyPresets.createAndroid720pStrategy(), listener);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onTranscodeFailed(e);
        }
    }

    /**
     * Second compression attempt using compressVideoLow on compressPath. Both of its outcomes end
     * in an upload: the compressed file on success, the original on failure. If the temp file
     * cannot be created, only a toast is shown and nothing is uploaded.
     */
    private void videoCompress() {
        File f;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "phoenix");
            file.mkdir();
            f = File.createTempFile("compress", ".mp4", file);
        } catch (IOException e) {
            Toast.makeText(mContext, "Failed to create temporary file.", Toast.LENGTH_LONG).show();
            return;
        }

        final File tempFile = f;

        VideoCompress.compressVideoLow(compressPath, tempFile.getAbsolutePath(), new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                //Start Compress
                showCustomProgress("视频编辑中...");
            }

            @Override
            public void onSuccess() {
                //Finish successfully
                compressPath = tempFile.getAbsolutePath();
                hideCustomProgress();
                endTime = System.currentTimeMillis();
                setTime(endTime, "结束时间");
                Log.i(TAG, "压缩后大小 = " + FileUtil.getFileSize(compressPath));
                httpUpload();
            }

            @Override
            public void onFail() {
                //Failed，直接上传原视频
                hideCustomProgress();
                endTime = System.currentTimeMillis();
                setTime(endTime, "失败时间");
                Toast.makeText(getApplicationContext(), "视频上传中，请稍后", Toast.LENGTH_SHORT).show();
                // On failure the upload falls back to the untouched original clip.
                compressPath = imagePathList.get(0);
                httpUpload();
            }

            @Override
            public void onProgress(float percent) {
                //Progress
                DecimalFormat df = new DecimalFormat("#");
                // This percent is used without scaling, unlike the 0-to-1 progress multiplied by
                // 100 in silicompressorVideo. For example, 45.6f is shown as "46".
                String distance = df.format(percent);
                setCustomProgressMsg("视频编辑中" + distance + "%");
            }
        });
    }

    /**
     * Formats a millisecond timestamp as local date and time and logs it with the given label.
     */
    private void setTime(Long time, String type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 要转换的时间格式
        Date date = new Date(time);
        Log.i(TAG, type + " = " + sdf.format(date));
    }

    /**
     * 上传视频
     */
    private void httpUpload() {
        // Multipart POST of the single file at compressPath, tagged fileType=video.
        mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/file/upload", Consts.POST);
        mRequest.add("file", new FileBinary(new File(compressPath)));
        mRequest.add("fileType", "video");

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UploadBean>(mContext, true, UploadBean.class) {
            @Override
            public void doWork(UploadBean data, String code) {
                // The server's single file record is wrapped in a list so that image and video
                // submissions share the same save call.
                List<ShopImageBean> shopImageList = new ArrayList<>();
                shopImageList.add(data.getData());
                httpSaveShow(shopImageList);
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
            }

        }, true, true);
    }

    /**
     * 上传多张图片
     *
     * @param filePathList
     */
    private void httpUploadMultiple(List<String> filePathList) {
        // Every path becomes a FileBinary, all sent under the one "file" key in a single POST
        // tagged fileType=image.
        mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/file/batch/upload", Consts.POST);
        List<Binary> fileBinaryList = new ArrayList<>();
        for (String filePath : filePathList) {
            FileBinary fileBinary = new FileBinary(new File(filePath));
            fileBinaryList.add(fileBinary);
        }
        mRequest.add("file", fileBinaryList);
        mRequest.add("fileType", "image");
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UploadMultipleBean>(mContext, true, UploadMultipleBean.class) {
            @Override
            public void doWork(UploadMultipleBean data, String code) {
                List<ShopImageBean> shopImageList = new ArrayList<>();
                // The response carries all URLs as one comma-separated string, and each piece
                // becomes a ShopImageBean; for example, "u1,u2" gives two beans. String.split
                // drops trailing empty strings, so the else branch is reached only for a string
                // made solely of commas, such as ",", and then stores the raw string as one URL.
                // An empty string leaves the list empty.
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
                imageRclAdapter.notifyDataSetChanged();
                httpSaveShow(shopImageList);
            }

            @Override
            public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                super.onFinally(obj, code, isSucceed);
            }

        }, true, true);
    }

    /**
     * 保存买家秀
     *
     * @param shopImageList
     */
    private void httpSaveShow(List<ShopImageBean> shopImageList) {
        // The text is read again here, after the asynchronous upload, so edits made while
        // uploading are included.
        String content = etContent.getText().toString();
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/saveShow", Consts.POST);
            // The product id and the product's quantity come from the chosen product, and showType
            // tells whether the files are images or a video.
            mRequest.add("productId", myGoodListBean.getProductId());
            mRequest.add("content", content);
            mRequest.add("showType", showType);
            mRequest.add("proNum", myGoodListBean.getProductNum());
            // imgJson is added only when the list has entries, as the Gson-serialized array of
            // file records.
            if (shopImageList.size() > 0) {
                String shopImageJson = new Gson().toJson(shopImageList);
                mRequest.add("imgJson", shopImageJson);
                Log.e(TAG, "imgJson: " + shopImageJson);
            }

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class, true) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    // On success a toast is shown, an Event with code 7 is posted through
                    // EventBusUtil and the screen closes.
                    ToastUtil.showToast(mContext, "提交成功");
                    EventBusUtil.sendEvent(new Event<>(7));
                    finish();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        }catch (Exception e){

        }
    }
}
