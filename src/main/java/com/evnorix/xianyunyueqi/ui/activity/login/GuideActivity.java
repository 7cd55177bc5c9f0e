/*
 * Shows a three-page intro on the first launch and routes later launches straight on. A stored
 * IS_FIRST flag decides which path runs. Returning users go to login, the sales QR screen or the
 * main screen, based on IS_LOGIN and USER_TYPE. On the first run the flag is saved at once, and
 * the pages are put into a ViewPager. The skip and join views, or dragging past the last page,
 * open login in a cleared task. isPress comes from the scroll-state callback and isOpen guards the
 * drag exit, and the two only work together through the page listener.
 */
package com.evnorix.xianyunyueqi.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.admin.AdminQrcodeActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.adapter.GuidePageAdapter;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import java.util.ArrayList;

/**
 * 引导页
 */

public class GuideActivity extends BaseActivity {

    private ViewPager vpGuide;
    private TextView tvTiaoguo1;
    private ImageView ivJiaru;
    private TextView tvTiaoguo2;
    private ImageView ivJiaru2;
    private TextView tvTiaoguo3;
    private ImageView ivJiaru3;
    /**
     * True only while the user's finger is dragging the pager; any settling or idle state sets it
     * false.
     */
    private boolean isPress;
    /**
     * Set once the drag exit has launched login, because onPageScrolled fires many times per
     * gesture.
     */
    private boolean isOpen;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // 已看过引导页：已登录的进首页（商户进扫码页），其余进登录页
        if (PreferencesUtils.getInt(mContext, SpParam.IS_FIRST, 0) == 1) {
            // A missing key defaults to 0, which is treated as not logged in.
            if (PreferencesUtils.getInt(mContext, SpParam.IS_LOGIN, 0) != 1) {
                startActivity(LoginMobleActivity.class);
            } else if ("SALES".equals(PreferencesUtils.getString(mContext, SpParam.USER_TYPE, ""))) {
                startActivity(AdminQrcodeActivity.class);
            } else {
                startActivity(MainActivity.class);
            }
            // Finishing and returning here means the guide views are never looked up or inflated
            // for a returning user.
            finish();
            return;
        }
        // The flag is saved before the pages are shown, so the guide appears only once even if the
        // user leaves without tapping anything.
        PreferencesUtils.putInt(mContext, SpParam.IS_FIRST, 1);
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        LayoutInflater mInflater = getLayoutInflater();
        View view1 = mInflater.inflate(R.layout.activity_guide1, null);
        tvTiaoguo1 = (TextView) view1.findViewById(R.id.tv_tiaoguo1);
        ivJiaru = (ImageView) view1.findViewById(R.id.iv_jiaru);
        View view2 = mInflater.inflate(R.layout.activity_guide2, null);
        tvTiaoguo2 = (TextView) view2.findViewById(R.id.tv_tiaoguo2);
        ivJiaru2 = (ImageView) view2.findViewById(R.id.iv_jiaru2);
        View view3 = mInflater.inflate(R.layout.activity_guide3, null);
        tvTiaoguo3 = (TextView) view3.findViewById(R.id.tv_tiaoguo3);
        ivJiaru3 = (ImageView) view3.findViewById(R.id.iv_jiaru3);

        ArrayList<View> viewList = new ArrayList<>();// 将要分页显示的View装入数组中
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);

        GuidePageAdapter guidePageAdapter = new GuidePageAdapter(viewList);
        vpGuide.setAdapter(guidePageAdapter);
        vpGuide.addOnPageChangeListener(new MyOnPageChangeListener());
        tvTiaoguo1.setOnClickListener(this);
        tvTiaoguo2.setOnClickListener(this);
        tvTiaoguo3.setOnClickListener(this);
        ivJiaru.setOnClickListener(this);
        ivJiaru2.setOnClickListener(this);
        ivJiaru3.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every skip or join view except iv_jiaru2 ends the guide, including the join image on the
        // first page.
        switch (v.getId()) {
            case R.id.tv_tiaoguo1:
            case R.id.iv_jiaru:
            case R.id.tv_tiaoguo2:
            case R.id.iv_jiaru3:
            case R.id.tv_tiaoguo3:
                Intent intent = new Intent(mContext, LoginMobleActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task, so Back from login
                // does not return to the guide.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_jiaru2:
                // Pages are counted from 0, so 2 is the third and last page.
                vpGuide.setCurrentItem(2);
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int page) {// 页面滑动完后
            LogUtils.e("onPageSelected:" + page);
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {// 页面滑动时
            // On the last page, position stays 2 and the pixel offset is 0 because there is no
            // page after it. Dragging there with isPress set opens login once. A fling that
            // settles onto page 3 does not, since isPress is false during settling.
            if ((2 == position) && (isPress) && (positionOffsetPixels == 0) && (!isOpen)) {
                isOpen = true;
                Intent intent = new Intent(mContext, LoginMobleActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {// 页面状态改变

            /**
             *
             * state滑动中的状态有3种，
             * state==0,表示未移动，
             * state==1表示正在拖动，
             * state==2表示松手后自动滑动中。
             *
             */
            LogUtils.e("onPageScrollStateChanged:" + state);
            // State 1 is dragging, so only a finger on the pager counts as a press for the drag
            // exit in onPageScrolled.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isPress = true;
            } else {
                isPress = false;
            }
        }

    }
}
