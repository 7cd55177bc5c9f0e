/*
 * Shows a two-tab screen titled "星星卡". A RadioGroup chooses whether StarCard1Fragment or
 * StarCard2Fragment appears in the fl_message_fragment container. initView binds the views,
 * recovers any tabs the child fragment manager already holds by tag, wires the radio listener,
 * then posts a delayed selection of tab 1. Every tab change goes through setTabSelection. In one
 * transaction it hides each created tab, resets both buttons, adds the chosen tab on first use,
 * highlights its button and shows it. The title-right area is visible only while tab 2 is
 * selected.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseFragment;

/**
 * 星星卡
 */
public class Fragment2 extends BaseFragment {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private RadioButton rb2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment2;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) view.findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) view.findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) view.findViewById(R.id.tv_title_right);
        rgGroup = (RadioGroup) view.findViewById(R.id.rg_group);
        rb1 = (RadioButton) view.findViewById(R.id.rb_1);
        rb2 = (RadioButton) view.findViewById(R.id.rb_2);
        tvHeadTitle.setText("星星卡");
        ivBack.setVisibility(View.INVISIBLE);
        manager = getChildFragmentManager();
        // A restored fragment gets its tabs back from the child manager; they are reused, not
        // added again.
        starCard1Fragment = (StarCard1Fragment) manager.findFragmentByTag("starCard1");
        starCard2Fragment = (StarCard2Fragment) manager.findFragmentByTag("starCard2");
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than rb_1 or rb_2 falls through the switch, so both buttons stay
                // reset and no tab changes.
                resetView();
                switch (checkedId) {
                    case R.id.rb_1:
                        setTabSelection(1);
                        break;
                    case R.id.rb_2:
                        setTabSelection(2);
                        break;
                }
            }
        });
        // The first tab is shown after a 50 ms delay, not at once; until it runs the container has
        // no child fragment and neither button is highlighted. A fragment gone by then shows
        // nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    setTabSelection(1);
                }
            }
        }, 50);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Restores the unselected look (text_666 color, size 14, normal typeface) on both buttons.
     * setTabSelection calls this before styling the chosen button, so at most one button looks
     * selected.
     */
    private void resetView() {
        rb1.setTextColor(getResources().getColor(R.color.text_666));
        rb2.setTextColor(getResources().getColor(R.color.text_666));
        rb1.setTextSize(14);
        rb2.setTextSize(14);
        rb1.setTypeface(Typeface.DEFAULT);
        rb2.setTypeface(Typeface.DEFAULT);
    }

    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * Queues a hide for each tab that exists, so the tab shown later in the same transaction is
     * the only visible one. The null checks skip tabs not yet created or recovered.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (starCard1Fragment != null) {
            transaction.hide(starCard1Fragment);
        }
        if (starCard2Fragment != null) {
            transaction.hide(starCard2Fragment);
        }
    }


    /**
     * Null until the tab is first selected or recovered by tag in initView. Once set, the field is
     * reused, so each tab is added at most once per instance.
     */
    private StarCard1Fragment starCard1Fragment;
    private StarCard2Fragment starCard2Fragment;

    /**
     * Expects index 1 or 2. Any other value hides title-right and all tabs, resets the buttons and
     * commits with nothing shown. For example, the first call with 2 makes title-right visible,
     * hides starCard1Fragment if present, creates starCard2Fragment and adds it under tag
     * "starCard2", styles rb2, shows it and commits.
     */
    private void setTabSelection(int index) {
        if (index == 2) {
            llTitleRight.setVisibility(View.VISIBLE);
        } else {
            llTitleRight.setVisibility(View.GONE);
        }
        transaction = manager.beginTransaction();
        hideFragments(transaction);
        resetView();
        switch (index) {
            case 1:
                if (starCard1Fragment == null) {
                    starCard1Fragment = new StarCard1Fragment();
                    // This tag matches the lookup in initView, so a restored fragment finds this
                    // child instead of adding a second copy.
                    transaction.add(R.id.fl_message_fragment, starCard1Fragment, "starCard1");
                }
                // Theme color, size 18 and bold mark the selected button. This holds until the
                // next setTabSelection or listener call resets it.
                rb1.setTextColor(getResources().getColor(R.color.theme));
                rb1.setTextSize(18);
                rb1.setTypeface(Typeface.DEFAULT_BOLD);
                transaction.show(starCard1Fragment);
                break;
            case 2:
                if (starCard2Fragment == null) {
                    starCard2Fragment = new StarCard2Fragment();
                    transaction.add(R.id.fl_message_fragment, starCard2Fragment, "starCard2");
                }
                rb2.setTextColor(getResources().getColor(R.color.theme));
                rb2.setTextSize(18);
                rb2.setTypeface(Typeface.DEFAULT_BOLD);
                transaction.show(starCard2Fragment);
                break;
        }
        // allowing state loss, as the delayed first tab may come after the state was saved
        transaction.commitAllowingStateLoss();
    }

}
