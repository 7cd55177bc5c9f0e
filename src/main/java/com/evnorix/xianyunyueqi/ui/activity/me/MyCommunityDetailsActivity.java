/*
 * Shows one buyer-show post fetched by the "showId" extra and lets the user delete it. initView
 * sets the title and reads the "position" extra, and initData wires the clicks and starts the
 * detail request. That request's reply fills the product row and the text, then either a video
 * cover or an image grid. The video URL kept from the reply is what a tap on the cover hands to
 * VideoPlayActivity. Deleting goes through a confirm dialog and then a second request keyed by the
 * same "showId"; on success it posts an event carrying the stored position and closes the screen.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.MyCommunityDetailsBean;
import com.evnorix.xianyunyueqi.bean.ShopImageBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.message.VideoPlayActivity;
import com.evnorix.xianyunyueqi.ui.dialog.OrderCancelDialog;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCommunityDetailsActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private MultipleStatusView layMultiLayout;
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
    private TextView tvContent;
    private NineGridView nineGrid;
    private RelativeLayout rlVideoPlay;
    private ImageView ivVideoFengmian;
    /**
     * Set only when the detail reply has showType 0 and a non-empty media list; until then it
     * stays null and a tap on the video area passes null as the "url" extra.
     */
    private String videoUrl;
    /**
     * List position read from the intent (0 when the extra is absent); it is never changed here
     * and is sent back unchanged in the delete event.
     */
    private int position = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_community_details;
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
        tvContent = (TextView) findViewById(R.id.tv_content);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        rlVideoPlay = (RelativeLayout) findViewById(R.id.rl_video_play);
        ivVideoFengmian = (ImageView) findViewById(R.id.iv_video_fengmian);

        changeTitle("买家秀");
        tvTitleRight.setText("删除");
        tvTitleRight.setTextColor(getResources().getColor(R.color.theme));
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        llTitleRight.setOnClickListener(this);
        rlVideoPlay.setOnClickListener(this);

        httpGetShowDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_title_right:
                // The dialog is shown before its listener is attached; only the sure callback is
                // handled, and it is the sole path into httpShowDelete.
                OrderCancelDialog orderCancelDialog = new OrderCancelDialog(mContext,
                        R.style.dialog, "您确定要删除该买家秀吗？");
                orderCancelDialog.show();
                orderCancelDialog.setDialogViewListener(new OrderCancelDialog.DialogViewListener() {
                    @Override
                    public void onSureClick() {
                        httpShowDelete();
                    }
                });
                break;
            case R.id.rl_video_play:
                Bundle bundle = new Bundle();
                // Passes whatever httpGetShowDetail last stored, so the player gets the first
                // media entry of a video post.
                bundle.putString("url", videoUrl);
                startBundleActivity(VideoPlayActivity.class, bundle);
                break;
        }
    }

    private void httpGetShowDetail() {
        // The loading view stays up until doWork switches to content or onFinally switches to the
        // error view on failure.
        layMultiLayout.showLoading();

        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/getShowDetail", Consts.POST);
            // The same intent extra keys the delete request, so both requests always refer to one
            // post; getStringExtra gives null if the extra was not supplied.
            mRequest.add("showId", getIntent().getStringExtra("showId"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyCommunityDetailsBean>(mContext, true, MyCommunityDetailsBean.class) {
                @Override
                public void doWork(MyCommunityDetailsBean data, String code) {
                    layMultiLayout.showContent();

                    tvName.setText(data.getData().getProductName());
                    tvCount.setText("数量：" + data.getData().getProductNum());
                    tvPrice.setText("¥" + data.getData().getProductPrice());
                    // The cover image fills the product thumbnail here and, for video posts, the
                    // video cover as well.
                    GlideUtils.loadImageView(mContext, data.getData().getCoverImage(), ivImage);

                    tvContent.setText(data.getData().getContent());

                    int showType = data.getData().getShowType();
                    // imageOrVideo is a JSON array string that Gson turns into a ShopImageBean
                    // list; a null or empty string, or an empty array, skips both branches and
                    // leaves the media views as the layout set them.
                    if (!TextUtils.isEmpty(data.getData().getImageOrVideo())) {
                        List<ShopImageBean> shopImageBeanList = new Gson().fromJson(
                                data.getData().getImageOrVideo(), new TypeToken<List<ShopImageBean>>() {
                                }.getType());
                        if (shopImageBeanList.size() > 0) {
                            // showType 0 selects the video branch and any other value the image
                            // grid; for a video post with two entries only the first entry's
                            // fileUrl is kept.
                            if (showType == 0) {
                                rlVideoPlay.setVisibility(View.VISIBLE);
                                nineGrid.setVisibility(View.GONE);
                                videoUrl = shopImageBeanList.get(0).getFileUrl();
                                GlideUtils.loadImageView(mContext,
                                        data.getData().getCoverImage(), ivVideoFengmian);
                            } else {
                                rlVideoPlay.setVisibility(View.GONE);
                                List<String> imageList = new ArrayList<>();
                                if (shopImageBeanList.size() > 0) {
                                    nineGrid.setVisibility(View.VISIBLE);
                                    // initNineGridView runs after each URL is added, so with three
                                    // images the grid adapter is built with 1, then 2, then 3
                                    // entries, and the last pass leaves all three shown.
                                    for (ShopImageBean shopImageBean : shopImageBeanList) {
                                        imageList.add(shopImageBean.getFileUrl());
                                        initNineGridView(imageList);
                                    }
                                } else {
                                    nineGrid.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // Only failure is handled here; the success path relies on doWork to show the
                    // content.
                    if (!isSucceed) {
                        layMultiLayout.showError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 九宫格赋值数据
     *
     * @param imagesList
     */
    private void initNineGridView(List<String> imagesList) {
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (imagesList != null) {
            for (String imageString : imagesList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageString);
                info.setBigImageUrl(imageString);
                imageInfo.add(info);
            }
        }
        nineGrid.setColumnCount(4);
        nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
    }

    /**
     * Static helper that center-crops the image and uses the background color as placeholder and
     * error; frame() makes Glide decode a still frame at that time offset, in microseconds, when
     * the URL is a video.
     */
    public static void showImg(Context context, ImageView imageView, String url) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).setDefaultRequestOptions(
                new RequestOptions()
                        .frame(1000000)
                        .centerCrop()
                        .error(R.color.background)
                        .placeholder(R.color.background))
                .load(url)
                .into(imageView);
    }

    private void httpShowDelete() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/showDelete", Consts.POST);
            mRequest.add("showId", getIntent().getStringExtra("showId"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class,true) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    // Runs only when the delete succeeds: it posts an event with code 7 carrying
                    // the intent position, then closes the screen, so a failed delete leaves the
                    // screen open.
                    EventBusUtil.sendEvent(new Event<>(7, position));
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
