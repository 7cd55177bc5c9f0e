/*
 * Help and feedback menu screen with a back icon and two tappable rows. The common-questions row
 * opens CommonHtmlActivity with the title 常见问题 and flag 3 in a Bundle. The feedback row opens
 * MyFeedBackActivity with no extras. The activity is the listener for all three views, and onClick
 * routes each tap by view id.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;

/**
 * 帮助与反馈
 */
public class HelpActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RelativeLayout rlQuest;
    private RelativeLayout rlFeedback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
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
        rlQuest = (RelativeLayout) findViewById(R.id.rl_quest);
        rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        changeTitle("帮助与反馈");
    }

    @Override
    public void initData() {
        // All three views share this activity as listener; a view not registered here never
        // reaches the switch in onClick.
        ivBack.setOnClickListener(this);
        rlQuest.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_quest:
                Bundle bundle = new Bundle();
                // CommonHtmlActivity receives the page title under the key "title" and the integer
                // flag 3 under "flag", so renaming either key changes what that screen reads.
                bundle.putString("title", "常见问题");
                bundle.putInt("flag", 3);
                startBundleActivity(CommonHtmlActivity.class, bundle);
                break;
            case R.id.rl_feedback:
                // Starts the feedback screen without a Bundle, unlike the questions row above.
                startActivity(MyFeedBackActivity.class);
                break;
        }
    }
}
