/*
 * Plays one video whose address arrives in the launching intent's "url" extra, with a back button
 * above it. initView finds the views and gives the VideoView a standard controller built from
 * completion, error, playback-bar and gesture components. initData needs the views found in
 * initView, so it must run after it; it wires the back click, sets the url and starts playback.
 * onDestroy releases the player, and onClick closes the screen for the back button only.
 */
package com.evnorix.xianyunyueqi.ui.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;

/**
 * 视频播放：extra "url"
 */
public class VideoPlayActivity extends BaseActivity {
    private ImageView ivBack;
    private VideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        videoView = (VideoView) findViewById(R.id.video_view);
        changeTitle("视频");
        // All four components go into one controller, so they share its playback state and overlay
        // the video together.
        StandardVideoController controller = new StandardVideoController(mContext);
        controller.addControlComponent(new CompleteView(mContext), new ErrorView(mContext),
                new VodControlView(mContext), new GestureView(mContext));
        videoView.setVideoController(controller);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        // The extra is read once at start; a new url needs a new launch of the screen.
        videoView.setUrl(getIntent().getStringExtra("url"));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the player is freed while the activity still holds
        // it; without it playback can outlive the screen.
        videoView.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
