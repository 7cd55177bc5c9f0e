/*
 * Shows the user's membership level screen and lets them apply for the benefits of that level.
 * initView binds the views and styles the title-right button, then initData wires the clicks,
 * reads the grade passed in the intent, builds the benefit list and posts the myGrade request.
 * When the response arrives, doWork tints the header with the server's color, fills the points
 * progress and refills mList in place. The adapter shows mList, and httpApplyEquity reads it by
 * row position when the user confirms a benefit application.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.MyGradBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.UserCenterQuanyiAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmDialog;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  描述：个人中心-个人信息
 */

public class MyInformationActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private MultipleStatusView layMultiLayout;
    private RelativeLayout llVipBg;
    private ImageView ivVipBg;
    private TextView tvVipGrade;
    private TextView tvIntegralRule;
    private ImageView ivNext;
    private TextView tvIntegralCountNext;
    private View viewVipProgressBg;
    private SeekBar seekbar;
    private TextView tvIntegral;
    private TextView tvUpgrade;
    private TextView tvApplyRecord;
    private RecyclerView rclView;
    private UserCenterQuanyiAdapter userCenterQuanyiAdapter;
    /**
     * The adapter gets this same instance, and doWork refills it in place instead of replacing it,
     * so row positions from the adapter always index the right entry here.
     */
    private List<MyGradBean.DataBean.ListVipEquityBean> mList = new ArrayList<MyGradBean.DataBean.ListVipEquityBean>();
    /**
     * Stays null until the first myGrade response reaches doWork.
     */
    private MyGradBean.DataBean myGradBean;
    /**
     * The intent extra overwrites this in initData and may be null. onClick treats null or empty
     * as "0".
     */
    private String vipGrade = "0";//当前会员等级
    /**
     * Replaced by the server's color in doWork, where an empty value falls back to "#ffffff".
     */
    private String textcolor = "#495160";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_information;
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
        llVipBg = (RelativeLayout) findViewById(R.id.ll_vip_bg);
        ivVipBg = (ImageView) findViewById(R.id.iv_vip_bg);
        tvVipGrade = (TextView) findViewById(R.id.tv_vip_grade);
        tvIntegralRule = (TextView) findViewById(R.id.tv_integral_rule);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        tvIntegralCountNext = (TextView) findViewById(R.id.tv_integral_count_next);
        viewVipProgressBg = (View) findViewById(R.id.view_vip_progress_bg);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        tvUpgrade = (TextView) findViewById(R.id.tv_upgrade);
        tvApplyRecord = (TextView) findViewById(R.id.tv_apply_record);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);

        ivBack.setImageResource(R.mipmap.ic_back);
        // The title shows the stored nickname, or an empty string when none is saved.
        changeTitle(PreferencesUtils.getString(mContext, SpParam.NICK_NAME, ""));
        tvTitleRight.setText("修改个人资料");
        tvTitleRight.setTextColor(getResources().getColor(R.color.text_333));
        tvTitleRight.setTextSize(13);
        Drawable drawable = getResources().getDrawable(R.mipmap.user_address);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the bounds set just above, and placing the icon in the
        // third slot puts it to the right of the text.
        tvTitleRight.setCompoundDrawables(null, null, drawable, null);
        tvTitleRight.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 6f));

        // The seekbar is only a progress display: the user cannot drag or focus it, and only
        // doWork moves it.
        seekbar.setClickable(false);
        seekbar.setEnabled(false);
        seekbar.setSelected(false);
        seekbar.setFocusable(false);


    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        llTitleRight.setOnClickListener(this);
        tvApplyRecord.setOnClickListener(this);
        tvIntegralRule.setOnClickListener(this);
        // Holds null if the caller passed no "vipGrade" extra, until the server value arrives.
        vipGrade = getIntent().getStringExtra("vipGrade");
        // The adapter must exist before the request starts, because doWork calls setTextColor and
        // notifyDataSetChanged on it.
        initRclAdapter();
        httpMyGrade();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_title_right://修改个人资料
                startActivity(MyInformationEditActivity.class);
                break;
            case R.id.tv_apply_record://申请记录
                startActivity(ApplyRecordActivity.class);
                break;
            case R.id.tv_integral_rule://积分规则
                Bundle bundle = new Bundle();
                // The grade must be numeric text. For example, "3" becomes 3 and null becomes 0,
                // while other non-numeric text makes parseInt throw NumberFormatException.
                int vipGradeNew = Integer.parseInt(TextUtils.isEmpty(vipGrade) ? "0" : vipGrade);
                bundle.putInt("vipGrade", vipGradeNew);
                startBundleActivity(MyInformationRuleActivity.class,bundle);
                break;
        }
    }

    //会员权益
    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        // The constructor and setData both receive the same mList instance that doWork later
        // refills.
        userCenterQuanyiAdapter = new UserCenterQuanyiAdapter(mContext, R.layout.item_usercenter_quanyi, mList);
        userCenterQuanyiAdapter.setData(mList);
        rclView.setAdapter(userCenterQuanyiAdapter);
        // Nested scrolling is off, so the list does not scroll on its own inside the enclosing
        // layout.
        rclView.setNestedScrollingEnabled(false);
        rclView.setItemAnimator(null);
        // Tapping a row's request control only opens a confirmation. Pressing "是" sends the
        // application, and "否" closes the dialog without a request.
        userCenterQuanyiAdapter.setOnViewClickListener(new UserCenterQuanyiAdapter.OnViewClickListener() {
            @Override
            public void requestClick(final int position) {
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "是否要申请会员权益?", "否", "是");
                confirmDialog.show();
                confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void onCancleClick() {

                    }

                    @Override
                    public void onSureClick() {
                        // The position comes from the click and is used only after confirmation,
                        // so it relies on mList being unchanged in between.
                        httpApplyEquity(position);
                    }
                });
            }
        });

    }


    private void httpMyGrade() {
        // The loading state lasts until doWork or onFinally calls showContent.
        layMultiLayout.showLoading();
        try {
            // The POST carries no parameters. mRequest is an inherited field that each request
            // method reassigns.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/myGrade", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyGradBean>(mContext, true, MyGradBean.class) {
                @Override
                public void doWork(MyGradBean bean, String code) {
                    layMultiLayout.showContent();
                    myGradBean = bean.getData();
                    // From here on, the grade passed to the rule screen is the server's value
                    // rather than the intent extra.
                    vipGrade = myGradBean.getVipGrade();
                    GlideUtils.loadImageView(mContext, myGradBean.getVipImage(), ivVipBg);
                    tvVipGrade.setText(myGradBean.getVipTitle());
                    textcolor = myGradBean.getColor();
                    // Color.parseColor needs a string like "#RRGGBB" and throws
                    // IllegalArgumentException on malformed input, so empty becomes white first.
                    if (TextUtils.isEmpty(textcolor))
                        textcolor = "#ffffff";
                    tvVipGrade.setTextColor(Color.parseColor(textcolor));
                    tvIntegralRule.setTextColor(Color.parseColor(textcolor));
                    ivNext.setImageResource(R.mipmap.vip1_next);
                    tvIntegralCountNext.setTextColor(Color.parseColor(textcolor));
                    tvIntegral.setTextColor(Color.parseColor(textcolor));
                    // Both backgrounds come from drawable resources cast to GradientDrawable, so
                    // they can be recolored with the server color.
                    GradientDrawable drawableUpgrade = (GradientDrawable) getResources().getDrawable(R.drawable.bg_vip_30);
                    drawableUpgrade.setColor(Color.parseColor(textcolor));
                    tvUpgrade.setBackgroundDrawable(drawableUpgrade);
                    ivNext.setColorFilter(Color.parseColor(textcolor));

                    GradientDrawable drawableProgress = (GradientDrawable) getResources().getDrawable(R.drawable.bg_vip_progress_75);
                    drawableProgress.setColor(Color.parseColor(textcolor));
                    viewVipProgressBg.setBackgroundDrawable(drawableProgress);

                    // The bar's maximum is current points plus points still needed. For example,
                    // myNum 120 and nextDistNum 80 give a total of 200, so the text reads
                    // "120/200" and the bar sits at 60%.
                    int nextNumToal = myGradBean.getMyNum() + myGradBean.getNextDistNum();
                    tvIntegral.setText(myGradBean.getMyNum() + "/" + nextNumToal);
                    seekbar.setMax(nextNumToal);
                    seekbar.setProgress(myGradBean.getMyNum());
                    // The upgrade text is always set, but the branch below hides it at the top
                    // level.
                    tvUpgrade.setText("升级到" + myGradBean.getNextVipTitle());
                    // A remaining distance of zero or less means there is no higher level, so the
                    // upgrade badge is hidden and the top-level message is shown instead.
                    if (myGradBean.getNextDistNum() <= 0) {
                        tvUpgrade.setVisibility(View.GONE);
                        tvIntegralCountNext.setText("你已是最高星级");
                    } else {
                        tvUpgrade.setVisibility(View.VISIBLE);
                        tvIntegralCountNext.setText("再积" + myGradBean.getNextDistNum() + "积分可升至" + myGradBean.getNextVipTitle());
                    }

                    // Clearing and refilling the list keeps the instance the adapter holds.
                    mList.clear();
                    mList.addAll(bean.getData().getListVipEquity());
                    // The color is applied before notifyDataSetChanged, so every row rebinds with
                    // it.
                    userCenterQuanyiAdapter.setTextColor(textcolor);
                    userCenterQuanyiAdapter.setData(mList);
                    userCenterQuanyiAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSucceed) {
                    super.onFinally(jsonObject, code, isSucceed);
                    // Calling showContent here as well means a failed request does not leave the
                    // loading state showing.
                    layMultiLayout.showContent();
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    //申请会员权益
    private void httpApplyEquity(int position) {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/applyEquity", Consts.POST);
            // The benefit sent to the server is identified by the equityId of the tapped row.
            mRequest.add("equityId", mList.get(position).getEquityId());
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class, true) {
                @Override
                public void doWork(EmptyBean bean, String code) {
                    // A success toast is the only feedback; the benefit list is not reloaded after
                    // applying.
                    ToastUtil.showToast(mContext, "您的申请已提交");
                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean isSucceed) {
                    super.onFinally(jsonObject, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
