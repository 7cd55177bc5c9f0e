package com.evnorix.xianyunyueqi.ui.activity.message;

/**
 * 商品视频播放：与 VideoPlayActivity 相同，extra "url"
 */
public class VideoCardPlayActivity extends VideoPlayActivity {
}
