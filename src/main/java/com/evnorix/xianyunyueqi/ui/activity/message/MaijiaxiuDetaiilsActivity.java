/*
 * Shows the detail page of one show, identified by the "showId" intent extra, and lets the user
 * like it, read its comments and post new ones. initData wires the click handlers, the keyboard
 * listener, the player, the image pager and the comment list, then requests the detail, whose
 * callback fills communityDetailsBean and renders either a video (showType 0) or a paged image
 * gallery with dot indicators. The comment panel slides in over the page and loads comments page
 * by page through the shared page counter and mList, with pull-to-refresh and load-more. A posted
 * comment is followed by a page-1 fetch whose first record is put at the top. Likes toggle through
 * a request and post an event carrying the position from the intent.
 */
package com.evnorix.xianyunyueqi.ui.activity.message;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.photoview.PhotoView;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.HackyViewPager;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.CommunityCommentBean;
import com.evnorix.xianyunyueqi.bean.CommunityDetailsBean;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.ShopImageBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.adapter.CommunityCommentAdapter;
import com.evnorix.xianyunyueqi.utils.DateFormatUtils;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.KeyboardHelper;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.MultipleStatusView2;
import com.evnorix.xianyunyueqi.view.ResizableImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MaijiaxiuDetaiilsActivity extends BaseActivity {
   private VideoView videoView;
   private ImageView ivMute,ivZan,ivShopImage;
    private RelativeLayout rlBack,rlImage;
    private TextView tvComment, tvZan, tvDuration, tvName, tvContent;
    private CircleImageView ivHead;
    private ImageView ivComment, ivBack, ivClose, ivFabu;
    private LinearLayout llName;
    private HackyViewPager viewPager;
    private LinearLayout dotHorizontal, llVideoMute;
    /**
     * Media entries of an image show, read by imagePreviewAdapter and setPagerIndicator; it stays
     * empty for a video show.
     */
    private List<ShopImageBean> imageList = new ArrayList<>();
    /**
     * Comments shown in the panel, accumulated across pages; refreshSuccess clears it on a page-1
     * load, and a newly posted comment is inserted at index 0.
     */
    private List<CommunityCommentBean.DataBean.RecordsBean> mList = new ArrayList<>();
    private MultipleStatusView2 layMultiLayout;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rlPinglunBg;
    private LinearLayout llPinglunDialog;
    private RecyclerView rclView;
    private CommunityCommentAdapter communityCommentAdapter;
    private LinearLayout llCommentEdit;
    /**
     * 1-based page sent to getCom: reset to 1 by pull-to-refresh, incremented by load-more and
     * stepped back by refreshError when a later page fails.
     */
    private int page = 1;
    /**
     * True when the current comment request came from pull-to-refresh, whose header already shows
     * progress, so httpGetCom skips the full loading view.
     */
    private boolean isLayoutRefresh = false;
    /**
     * Null until the detail request succeeds; the like and shop-image handlers check it before
     * use.
     */
    private CommunityDetailsBean.DataBean communityDetailsBean;
    /**
     * True until a comment page has loaded; opening the panel fetches comments only while it is
     * true, and a failed request sets it back so the next opening retries.
     */
    private boolean isCommentLoading = true;
    private EditText commontEdittext;
    private View layoutContent;
    private KeyboardHelper keyboardHelper;
    private View layoutBottom;
    private boolean softKeyboardIsopen = false;// 软键盘弹出标识
    /**
     * List position passed in by the caller (0 when absent), sent back unchanged in the like
     * event.
     */
    private int position = 0;
    private View viewPinglunBg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_maijiaxiu_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        videoView = (VideoView) findViewById(R.id.video_view);
        rlImage = (RelativeLayout) findViewById(R.id.rl_image);

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);

        ivHead = (CircleImageView) findViewById(R.id.iv_head);

        ivComment = (ImageView) findViewById(R.id.iv_comment);
        tvComment = (TextView) findViewById(R.id.tv_comment);

        ivZan = (ImageView) findViewById(R.id.iv_zan);
        tvZan = (TextView) findViewById(R.id.tv_zan);

        llVideoMute = (LinearLayout) findViewById(R.id.ll_video_mute);
        ivMute = (ImageView) findViewById(R.id.iv_mute);
        tvDuration = (TextView) findViewById(R.id.tv_duration);

        llName = (LinearLayout) findViewById(R.id.ll_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivShopImage = (ImageView) findViewById(R.id.iv_shop_image);

        dotHorizontal = (LinearLayout) findViewById(R.id.dot_horizontal);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlPinglunBg = (RelativeLayout) findViewById(R.id.rl_pinglun_bg);
        viewPinglunBg = findViewById(R.id.view_pinglun_bg);
        llPinglunDialog = (LinearLayout) findViewById(R.id.ll_pinglun_dialog);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        layMultiLayout = (MultipleStatusView2) findViewById(R.id.lay_multi_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        llCommentEdit = (LinearLayout) findViewById(R.id.ll_comment_edit);

        layoutContent = findViewById(R.id.layout_content);
        commontEdittext = (EditText) findViewById(R.id.commont_edittext);
        ivFabu = (ImageView) findViewById(R.id.iv_fabu);

        layoutBottom = findViewById(R.id.layout_bottom);

        position= getIntent().getIntExtra("position",0);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivComment.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        viewPinglunBg.setOnClickListener(this);
        ivFabu.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        llVideoMute.setOnClickListener(this);
        ivShopImage.setOnClickListener(this);
        // The helper is created and started here and stopped in onDestroy; its callbacks drive
        // softKeyboardIsopen and the layout shifts below.
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.onCreate();
        keyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        // getHeight returns 0 before the view is laid out, so the read is posted to run later;
        // until it runs bottomHeight stays 0.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                // 初始化话Bottom的高度
                bottomHeight = layoutBottom.getHeight();
            }
        });
        // The pager and list adapters are attached before the detail request, so its callback only
        // has to notify them.
        initVideoview();
        initViewPager();
        initRefresh();
        httpGetShowDetail();
    }

    private void initRefresh() {
        layMultiLayout.setStrEmpty("暂无评论哦~");
        layMultiLayout.setIconEmptyResources(R.mipmap.view_statues_empty);
        initLayoutRefresh(refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLayoutRefresh = true;
                // A refresh clears any earlier no-more-data state, so load-more works again after
                // the list had reached its end.
                refreshLayout.setNoMoreData(false);
                page = 1;
                httpGetCom();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLayoutRefresh = false;
                // The page is advanced before the request; if that page fails, refreshError steps
                // it back so the same page is asked for next time.
                page++;
                httpGetCom();
            }
        });
        initRclAdapter();
    }

    private void initRclAdapter() {
        communityCommentAdapter = new CommunityCommentAdapter(mContext, R.layout.item_community_comment, mList);
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        rclView.setAdapter(communityCommentAdapter);
        // With no item animator, the full refreshes and the single insert at the top redraw
        // without animation.
        rclView.setItemAnimator(null);
    }

    /**
     * One dot per image, in the same order as imageList, built by setPagerIndicator and recoloured
     * on page change.
     */
    private List<ImageView> mIndicatorList = new ArrayList<>();

    private void initViewPager() {
        viewPager.setAdapter(imagePreviewAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected page's dot turns white and every other dot grey; with 3 images and
                // page 2 selected, dot 2 is white and dots 0 and 1 are grey. Because the adapter
                // count equals imageList.size(), the modulo leaves the position unchanged.
                for (int i = 0; i < imageList.size(); i++) {
                    if (position % imageList.size() == i) {
                        mIndicatorList.get(i).setBackgroundResource(R.drawable.bg_circle_white);
                    } else {
                        mIndicatorList.get(i).setBackgroundResource(R.drawable.bg_circle_gray_f7);
                    }
                }
            }
        });
    }

    private void initVideoview() {
        StandardVideoController mController;

        //创建控制器
        mController = new StandardVideoController(this);
        // The controller gets error, completion, title, control-bar and gesture components, and
        // orientation-driven fullscreen is turned off.
        videoView.setVideoController(mController); //设置控制器

        //在控制器上添加错误视图
        ErrorView mErrorView = new ErrorView(mContext);
        mController.addControlComponent(mErrorView);
        // 在控制器上添加视频结束视图
        CompleteView mCompleteView = new CompleteView(mContext);
        mController.addControlComponent(mCompleteView);
        // 在控制器上添加标题
        TitleView mTitleView = new TitleView(mContext);
        mController.addControlComponent(mTitleView);
        // 在控制器上添加点播控制条
        mController.addControlComponent(new VodControlView(mContext));
        // 在控制器上添加滑动调节亮度、音量、进度条
        mController.addControlComponent(new GestureView(mContext));
        // 不根据屏幕方向自动进入/退出全屏
        mController.setEnableOrientation(false);

        videoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Only the playing state does anything: once playback starts the duration is
                // known, so it is formatted into tvDuration; every other state is ignored.
                switch (playState) {
                    case VideoView.STATE_IDLE:
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        break;
                    case VideoView.STATE_PREPARED:
                        break;
                    case VideoView.STATE_ERROR:
                        break;
                    case VideoView.STATE_PLAYING:
                        int[] videoSize = videoView.getVideoSize();
                        L.d("视频宽：" + videoSize[0]);
                        L.d("视频高：" + videoSize[1]);
                        tvDuration.setText(DateFormatUtils.stringForTime((int) videoView.getDuration()));
                        break;
                    case VideoView.STATE_PAUSED:
                        break;
                    case VideoView.STATE_BUFFERING:
                        break;
                    case VideoView.STATE_BUFFERED:
                        break;

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_comment:
                // Opening the panel shows the dimmed overlay, slides the dialog in from the bottom
                // and fetches comments only if none have loaded yet.
                rlPinglunBg.setVisibility(View.VISIBLE);
                rlPinglunBg.requestFocus();
                rlPinglunBg.setFocusable(true);
                Animation animation = AnimationUtils.
                        loadAnimation(mContext, R.anim.bottom_in);
                llPinglunDialog.startAnimation(animation);
                if (isCommentLoading) {
                    httpGetCom();
                }
                break;
            case R.id.iv_close:
                setPinglunBgHide();
                break;
            case R.id.iv_fabu:
                httpAddCom();
                break;
            case R.id.iv_zan:
                if (communityDetailsBean != null) {
                    httpShowLikeOr();
                }
                break;
            case R.id.ll_video_mute:
                // isMute holds the current mute state; the player and the icon are switched to the
                // opposite state before the flag flips.
                if (isMute) {
                    videoView.setMute(false);
                    ivMute.setImageResource(R.mipmap.community_mute);
                } else {
                    videoView.setMute(true);
                    ivMute.setImageResource(R.mipmap.community_mute_no);
                }
                isMute = !isMute;
                break;
            case R.id.iv_shop_image:
                Bundle bundle=new Bundle();
                bundle.putString("BUY_TYPE","1");
                // The shop image opens the product linked to this show, once the detail request has
                // filled communityDetailsBean; until then the tap does nothing.
                if (communityDetailsBean != null) {
                    bundle.putString("ID",communityDetailsBean.getProductId());
                    startBundleActivity(MallInfoActivity.class,bundle);
                }
                break;
            case R.id.view_pinglun_bg:
                // A tap on the dimmed area first closes an open keyboard; only a tap with the
                // keyboard closed hides the panel.
                if (softKeyboardIsopen) {
                    hideSoftKeyBoard();
                } else {
                    setPinglunBgHide();
                }
                break;
        }
    }

    private boolean isMute = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys other than back (volume and the like) keep their usual handling. Back, while the
        // comment panel is open, closes the keyboard or the panel first, and otherwise it closes
        // the screen.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (rlPinglunBg.getVisibility() == View.VISIBLE) {
            if (softKeyboardIsopen) {
                hideSoftKeyBoard();
            } else {
                setPinglunBgHide();
            }
        } else {
            finish();
        }
        return false;
    }
    private void setPinglunBgHide() {
        // The slide-out runs only when the panel is visible, and the overlay is set GONE at the
        // end of the animation, so the dialog visibly slides away before the overlay goes.
        if (rlPinglunBg.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.
                    loadAnimation(mContext, R.anim.bottom_out);
            llPinglunDialog.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlPinglunBg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void httpGetShowDetail() {
        try {
            // POST with the showId from the intent; the callback stores the payload's data part
            // and renders it.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/showDetail", Consts.POST);
            mRequest.add("showId", getIntent().getStringExtra("showId"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CommunityDetailsBean>(mContext, true, CommunityDetailsBean.class) {
                @Override
                public void doWork(CommunityDetailsBean data, String code) {
                    communityDetailsBean=data.getData();
                    setDataDetails();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private void setDataDetails() {
        // imageOrVideo is a JSON array of ShopImageBean entries parsed with Gson; an empty string
        // skips media entirely. showType 0 plays the first entry's fileUrl as a video, and any
        // other value shows every entry in the image pager.
        int showType = communityDetailsBean.getShowType();
        if (!TextUtils.isEmpty(communityDetailsBean.getImageOrVideo())) {
            List<ShopImageBean> shopImageBeanList = new Gson().fromJson(communityDetailsBean.getImageOrVideo(), new TypeToken<List<ShopImageBean>>() {
            }.getType());
            if (shopImageBeanList.size() > 0) {
                if (showType == 0) {
                    rlImage.setVisibility(View.GONE);
                    llVideoMute.setVisibility(View.VISIBLE);

                    Log.e("videoView",shopImageBeanList.get(0).getFileUrl());

                    videoView.setVisibility(View.VISIBLE);
                    videoView.setUrl(shopImageBeanList.get(0).getFileUrl());//设置视频地址
                    videoView.start();
                } else {
                    videoView.setVisibility(View.GONE);
                    rlImage.setVisibility(View.VISIBLE);
                    llVideoMute.setVisibility(View.GONE);
                    // The list is cleared before new entries are added, so the pager shows exactly
                    // this response's images before the dots are built.
                    imageList.clear();
                    imageList.addAll(shopImageBeanList);
                    imagePreviewAdapter.notifyDataSetChanged();
                    setPagerIndicator();
                }
            }
        }


        GlideUtils.loadImageViewUser(mContext, communityDetailsBean.getAvatar(), ivHead);
        tvComment.setText("" + communityDetailsBean.getComNum());
        tvZan.setText("" + communityDetailsBean.getPraiseNum());
        tvName.setText("#" + communityDetailsBean.getNickName());
        tvContent.setText(communityDetailsBean.getContent());
        GlideUtils.loadImageView(mContext, communityDetailsBean.getCoverImage(), ivShopImage);
        // isPraise "1" shows the liked icon; any other value shows the not-liked icon.
        if (communityDetailsBean.getIsPraise().equals("1")) {
            ivZan.setImageResource(R.mipmap.community_zan);
        } else {
            ivZan.setImageResource(R.mipmap.community_zan_no);
        }
    }

    /**
     * Adds a 6dp dot for each image to dotHorizontal, with 10px margins on each side (pixels,
     * unlike the dp-converted size); the first dot starts white to match page 0.
     */
    private void setPagerIndicator() {
        for (int i = 0; i < imageList.size(); i++) {
            final ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new
                    ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.height = ScreenUtils.dip2px(mContext, 6);
            params.width = ScreenUtils.dip2px(mContext, 6);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.bg_circle_white);
            } else {
                imageView.setBackgroundResource(R.drawable.bg_circle_gray_f7);
            }
            dotHorizontal.addView(imageView, params);
            mIndicatorList.add(imageView);
        }
    }


    /**
     * Pager over imageList: each page inflates item_photo_preview, shows any cached bitmap at
     * once, then loads the URL through Glide into the same view.
     */
    PagerAdapter imagePreviewAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo_preview, container, false);
            ProgressBar bar = view.findViewById(R.id.pb);
            ResizableImageView imageView = (ResizableImageView) view.findViewById(R.id.pv);
            showExcessPic(imageList.get(position), imageView);
            GlideUtils.loadImageViewBlack(mContext, imageList.get(position).getFileUrl(), imageView);
            container.addView(view);
            return view;
        }

        /**
         * 显示缓存的图片，没有缓存时显示黑色背景
         */
        private void showExcessPic(ShopImageBean shopImageBean, final PhotoView imageView) {
            Bitmap cacheImage = NineGridView.getImageLoader().getCacheImage(shopImageBean.getFileUrl());
            if (cacheImage == null) cacheImage = NineGridView.getImageLoader().getCacheImage(shopImageBean.getFileUrl());

            if (cacheImage == null) {
                imageView.setBackgroundColor(Color.BLACK);
                imageView.setImageResource(R.color.black);
            } else {
                imageView.setImageBitmap(cacheImage);
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself, so removal casts the object back to a
            // View, and isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    /**
     * On a page-1 success the list is cleared before the callback appends records, so a refresh
     * replaces the comments; later pages only end the load-more spinner and append.
     */
    private void refreshSuccess() {
        if (page == 1) {
            refreshLayout.finishRefresh(true);
            layMultiLayout.showContent();
            mList.clear();
        } else {
            refreshLayout.finishLoadMore(true);
        }
    }

    /**
     * Called after refreshSuccess when a page returns no records: on page 1 it shows the empty
     * view, and on a later page it marks the list as ended, which stays until a pull-to-refresh
     * resets it.
     */
    private void refreshNoData() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showEmpty();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


    /**
     * A failure on page 1 shows the full error view. A failure on a later page ends the load-more
     * spinner, keeps the comments already shown and steps the page back, so the next pull asks
     * for that page again.
     */
    private void refreshError() {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
            layMultiLayout.showError();
        } else {
            page--;
            refreshLayout.finishLoadMore(false);
        }
    }

    private void httpGetCom() {
        // The full loading view appears only for a first-page load that did not come from
        // pull-to-refresh, which in this code is the panel opening.
        if (!isLayoutRefresh) {
            if (page == 1) {
                layMultiLayout.showLoading();
            }
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/getCom", Consts.POST);
            mRequest.add("showId", getIntent().getStringExtra("showId"));
            mRequest.add("page", page);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CommunityCommentBean>(mContext, true, CommunityCommentBean.class) {
                @Override
                public void doWork(CommunityCommentBean data, String code) {
                    // Example: page 1 returns 10 records, so the refresh ends, mList is cleared
                    // and the 10 are added; page 2 then returns 0, so load-more ends and
                    // no-more-data is set.
                    isCommentLoading = false;
                    refreshSuccess();
                    List<CommunityCommentBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    if (dataList.size() > 0) {
                        mList.addAll(dataList);
                    } else {
                        refreshNoData();
                    }
                    communityCommentAdapter.setData(mList);
                    communityCommentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // Any failure marks comments as not loaded again, so reopening the panel
                    // retries, and refreshError chooses the error view or a page step-back.
                    if (!isSucceed) {
                        isCommentLoading = true;
                        refreshError();
                    }
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    private void httpAddCom() {
        final String comment = commontEdittext.getText().toString();
        // Only an empty string is rejected; text of spaces alone passes TextUtils.isEmpty and is
        // sent.
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast(mContext, "请输入内容");
        } else {
            // The progress dialog stays up across both requests: it is hidden here only on
            // failure, otherwise by httpGetComSingle when the follow-up fetch finishes.
            showCustomProgress();
            try {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/addCom", Consts.POST);
                mRequest.add("showId", getIntent().getStringExtra("showId"));
                mRequest.add("comment", comment);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean data, String code) {
                        // After a successful post, page 1 is fetched again to get the stored
                        // comment instead of building the record locally.
                        httpGetComSingle();
                    }

                    @Override
                    public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                        super.onFinally(obj, code, isSucceed);
                        if (!isSucceed) {
                            hideCustomProgress();
                        }
                    }
                }, true, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches page 1 and treats its first record as the comment just posted, without touching page
     * or the rest of mList.
     */
    private void httpGetComSingle() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/getCom", Consts.POST);
            mRequest.add("showId", getIntent().getStringExtra("showId"));
            mRequest.add("page", 1);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CommunityCommentBean>(mContext, true, CommunityCommentBean.class) {
                @Override
                public void doWork(CommunityCommentBean data, String code) {
                    hideCustomProgress();
                    List<CommunityCommentBean.DataBean.RecordsBean> dataList = data.getData().getRecords();
                    if (dataList.size() > 0) {
                        // The new comment is put at the top without reloading the rest, and the
                        // comment count shown goes up by one.
                        mList.add(0,dataList.get(0));
                        communityCommentAdapter.setData(mList);
                        communityCommentAdapter.notifyItemInserted(0);
                        commontEdittext.setText("");
                        // Switches from an empty or error view to the list, for when this is the
                        // first comment.
                        layMultiLayout.showContent();
                        // comNum is kept as a string, so it is parsed, increased and stored back;
                        // "4" becomes "5" and is shown in tvComment.
                        communityDetailsBean.setComNum((Integer.parseInt(communityDetailsBean.getComNum()) + 1) + "");
                        tvComment.setText(""+communityDetailsBean.getComNum());
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    hideCustomProgress();
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    private void httpShowLikeOr() {
        final int flag;
        // flag is the requested new state: a show liked ("1") sends 0 to unlike, any other state
        // sends 1 to like.
        if(  communityDetailsBean.getIsPraise().equals("1")){
            flag=0;
        }else {
            flag=1;
        }
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/showLikeOr", Consts.POST);
            mRequest.add("showId", getIntent().getStringExtra("showId"));
            mRequest.add("flag", flag);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    // On success the event with code 10 and the intent's position is posted, then
                    // the local state is set to flag and the count and icon follow it.
                    EventBusUtil.sendEvent(new Event<>(10,position));
                    communityDetailsBean.setIsPraise(""+flag);
                    if(  communityDetailsBean.getIsPraise().equals("1")){
                        ToastUtil.showToast(mContext,"已赞");
                        ivZan.setImageResource(R.mipmap.community_zan);
                        // praiseNum is a string adjusted by one; "7" with a new like becomes "8",
                        // and with an unlike becomes "6".
                        int zanCount=Integer.parseInt(communityDetailsBean.getPraiseNum())+1;
                        communityDetailsBean.setPraiseNum(""+zanCount);
                        tvZan.setText(""+zanCount);
                    }else {
                        ToastUtil.showToast(mContext,"取消赞");
                        ivZan.setImageResource(R.mipmap.community_zan_no);
                        int zanCount=Integer.parseInt(communityDetailsBean.getPraiseNum())-1;
                        communityDetailsBean.setPraiseNum(""+zanCount);
                        tvZan.setText(""+zanCount);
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
     * 底部布局的高度
     */
    private int bottomHeight;

    /**
     * Keeps the comment input above the soft keyboard by hiding the bottom bar or moving
     * layoutContent up, and tracks whether the keyboard is open for the back key and overlay taps.
     */
    private KeyboardHelper.OnKeyboardStatusChangeListener onKeyBoardStatusChangeListener = new KeyboardHelper.OnKeyboardStatusChangeListener() {
        // 弹出软键盘
        @Override
        public void onKeyboardPop(int keyboardHeight) {
            softKeyboardIsopen = true;
            // If the bottom bar is taller than the keyboard it is just hidden; otherwise the
            // content gets a negative top margin equal to the difference, e.g. bar 150px and
            // keyboard 800px give a top margin of -650px.
            if (bottomHeight > keyboardHeight) {
                layoutBottom.setVisibility(View.GONE);
            } else {
                int offViewH = bottomHeight - keyboardHeight;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutContent
                        .getLayoutParams();
                lp.topMargin = offViewH;// 上移内容布局
                layoutContent.setLayoutParams(lp);
            }
        }

        // 关闭软键盘
        @Override
        public void onKeyboardClose(int oldKeyboardHeight) {
            softKeyboardIsopen = false;
            // A hidden bottom bar is shown again 300ms after the keyboard closes, rather than at
            // once.
            if (layoutBottom.getVisibility() != View.VISIBLE) {
                layoutBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutBottom.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutContent
                    .getLayoutParams();
            // The margin is reset only when it was moved, so a close without a shift triggers no
            // layout update.
            if (lp.topMargin != 0) {
                lp.topMargin = 0;
                layoutContent.setLayoutParams(lp);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused on pause and resumed on resume, so playback does not continue
        // while the screen is in the background; it is released at destroy.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player that onPause paused.
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard helper started in initData and the player are both released when the screen
        // is destroyed.
        keyboardHelper.onDestroy();
        videoView.release();
    }
}
