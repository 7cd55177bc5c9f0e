/*
 * Shows the "星消息" screen, where a RadioGroup switches MessageFragment1, 2 or 3 into
 * fl_message_fragment. The title-right "发布" area is visible only on tab 2 and opens
 * BuyingShowAddActivity. initView binds the views and sets up the header, wires the radio listener
 * and posts a delayed selection of the tab held in Consts.MESSAGEINTEX. initData attaches the
 * click handler. An event with code 14 also selects tab 2. Every switch goes through
 * setTabSelection: it hides each created tab, resets the three buttons, adds the chosen tab on
 * first use, highlights it and commits.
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
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.ui.activity.me.BuyingShowAddActivity;

/**
 * 星消息
 */

public class Fragment3 extends BaseFragment {
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RadioGroup rgGroup;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;

    @Override
    public int getLayoutId() {
        return R.layout.fragment3;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) view.findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) view.findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) view.findViewById(R.id.tv_title_right);
        rgGroup = (RadioGroup) view.findViewById(R.id.rg_group);
        rb1 = (RadioButton) view.findViewById(R.id.rb_1);
        rb2 = (RadioButton) view.findViewById(R.id.rb_2);
        rb3 = (RadioButton) view.findViewById(R.id.rb_3);
        tvHeadTitle.setText("星消息");
        tvTitleRight.setText("发布");
        tvTitleRight.setTextColor(getResources().getColor(R.color.theme));
        ivTitleRight.setImageResource(R.mipmap.shequ_fabu);
        ivBack.setVisibility(View.INVISIBLE);
        manager = getChildFragmentManager();
        // There is no reset here because setTabSelection resets all three buttons itself. An id
        // outside rb_1 to rb_3 leaves the screen unchanged.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        setTabSelection(1);
                        break;
                    case R.id.rb_2:
                        setTabSelection(2);
                        break;
                    case R.id.rb_3:
                        setTabSelection(3);
                        break;
                }
            }
        });
        // Consts.MESSAGEINTEX is read only when the runnable fires 50 ms later, so its value at
        // that moment picks the tab. A value other than 1, 2 or 3 shows no tab. This runnable does
        // not check isAdded before touching the views and the manager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabSelection(Consts.MESSAGEINTEX);
            }
        }, 50);
    }

    @Override
    public void initData() {
        // ll_title_right is the only view routed to onClick. Because setTabSelection hides it
        // outside tab 2, the publish action can only be tapped on that tab.
        llTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_right:
                startActivity(BuyingShowAddActivity.class);
                break;
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            case 14:
                setTabSelection(2);
                break;
        }
    }

    private FragmentManager manager;
    private FragmentTransaction transaction;

    /**
     * Hides each tab that exists so the one shown next is the only one visible. Null checks skip
     * tabs not created yet.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (messageFragment1 != null) {
            transaction.hide(messageFragment1);
        }
        if (messageFragment2 != null) {
            transaction.hide(messageFragment2);
        }
        if (messageFragment3 != null) {
            transaction.hide(messageFragment3);
        }
    }


    /**
     * Created on first selection and kept for the life of this instance. These tabs are added
     * without tags, so a new instance starts with all three null and adds fresh ones.
     */
    private MessageFragment1 messageFragment1;
    private MessageFragment2 messageFragment2;
    private MessageFragment3 messageFragment3;

    /**
     * Selects tab 1 to 3. For example, index 3 hides title-right and any created tabs, resets
     * every button, creates MessageFragment3 if it is null, gives rb3 theme color, size 18 and
     * bold, then shows it. An index outside 1 to 3 only hides and resets.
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
                if (messageFragment1 == null) {
                    messageFragment1 = new MessageFragment1();
                    transaction.add(R.id.fl_message_fragment, messageFragment1);
                }
                rb1.setTextColor(getResources().getColor(R.color.theme));
                rb1.setTextSize(18);
                rb1.setTypeface(Typeface.DEFAULT_BOLD);
                transaction.show(messageFragment1);
                break;
            case 2:
                if (messageFragment2 == null) {
                    messageFragment2 = new MessageFragment2();
                    transaction.add(R.id.fl_message_fragment, messageFragment2);
                }
                rb2.setTextColor(getResources().getColor(R.color.theme));
                rb2.setTextSize(18);
                rb2.setTypeface(Typeface.DEFAULT_BOLD);
                transaction.show(messageFragment2);
                break;
            case 3:
                if (messageFragment3 == null) {
                    messageFragment3 = new MessageFragment3();
                    transaction.add(R.id.fl_message_fragment, messageFragment3);
                }
                rb3.setTextColor(getResources().getColor(R.color.theme));
                rb3.setTextSize(18);
                rb3.setTypeface(Typeface.DEFAULT_BOLD);
                transaction.show(messageFragment3);
                break;
        }
        // This uses plain commit(). In the support library, that call throws IllegalStateException
        // if it runs after the host has saved its state.
        transaction.commit();
    }

    /**
     * Returns all three buttons to text_666, size 14 and the normal typeface. setTabSelection then
     * highlights only the chosen one.
     */
    private void resetView() {
        rb1.setTextColor(getResources().getColor(R.color.text_666));
        rb2.setTextColor(getResources().getColor(R.color.text_666));
        rb3.setTextColor(getResources().getColor(R.color.text_666));
        rb1.setTextSize(14);
        rb2.setTextSize(14);
        rb3.setTextSize(14);
        rb1.setTypeface(Typeface.DEFAULT);
        rb2.setTypeface(Typeface.DEFAULT);
        rb3.setTypeface(Typeface.DEFAULT);
    }

}
