/*
 * Shows the member's grade, progress toward the next grade and a list of ways to earn points.
 * initData posts to the myGrade endpoint. Its callback fills the header texts and the percentage
 * circle from the returned numbers, appends the earning items to mList and builds the list
 * adapter. Tapping an item dispatches on its flag, and one value fetches the brand list and shows
 * it in a bottom dialog whose item taps open ShopActivity. The activity's onClick serves both its
 * own views and the close icon inside that dialog.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.MemberInfoBean;
import com.evnorix.xianyunyueqi.bean.PinPaiListBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.mall.ShopActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyInformationRuleActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.ZhuixingzhanActivity;
import com.evnorix.xianyunyueqi.ui.adapter.MemberInfoAdapter;
import com.evnorix.xianyunyueqi.ui.adapter.PinPaiAdapter;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.view.CirclePercentView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 会员等级提升
 */

public class MemberInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvMemberName;
    private TextView tvRule;
    private TextView tvNeedJifen;
    private CirclePercentView circlePercentView;
    private TextView tvCurrentJifen;
    private TextView tvShengjiJifen;
    private TextView tvNeedJifen1;
    private RecyclerView rvInfo;
    /**
     * Refilled on every brand fetch; the dialog's adapter is built on this same list, so positions
     * in its click handler index into it.
     */
    private List<PinPaiListBean.DataBean> mPinPaiList = new ArrayList<>();
    private Dialog pinpaiDialog;
    private ImageView ivPinPaiClose;
    private RecyclerView rvPinPai;
    private PinPaiAdapter pinPaiAdapter;
    private MemberInfoBean.DataBean memberInfobean;
    /**
     * Points from the grade response: myJifen is the user's current total, shengjiJifen is the
     * target the circle measures against, and needJiFen is the gap, set only below the top grade.
     */
    private int needJiFen;
    private int myJifen;
    private MemberInfoAdapter memberInfoAdapter;
    private int shengjiJifen;
    /**
     * Rows for the earning list; the grade response appends to it without clearing it first, and
     * memberInfoAdapter shares it.
     */
    private List<MemberInfoBean.DataBean.StaInteListBean> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        tvNeedJifen = (TextView) findViewById(R.id.tv_need_jifen);
        circlePercentView = (CirclePercentView) findViewById(R.id.circlePercentView);
        tvCurrentJifen = (TextView) findViewById(R.id.tv_current_jifen);
        tvShengjiJifen = (TextView) findViewById(R.id.tv_shengji_jifen);
        tvNeedJifen1 = (TextView) findViewById(R.id.tv_need_jifen1);
        rvInfo = (RecyclerView) findViewById(R.id.rv_info);
        ivBack.setOnClickListener(this);
        tvRule.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 加载网络数据会员等级
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/myGrade", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MemberInfoBean>(mContext, true, MemberInfoBean.class) {
                @Override
                public void doWork(MemberInfoBean data, String code) {
                    memberInfobean = data.getData();
                    tvMemberName.setText(memberInfobean.getVipTitle());
                    // myNum and nextNum arrive as strings and are parsed with Integer.parseInt, so
                    // a non-numeric or empty value throws NumberFormatException inside this
                    // callback.
                    myJifen = Integer.parseInt(memberInfobean.getMyNum());
                    // A next threshold of "0" marks the top grade: the gap text is replaced and
                    // the target is set to the current total, so the circle reads full. Below the
                    // top, myNum 320 and nextNum 500 give needJiFen 180 and a target of 500.
                    if (memberInfobean.getNextNum().equals("0")) {
                        tvNeedJifen.setText("当前已是最高等级");
                        tvNeedJifen1.setText("当前已是最高等级");
                        shengjiJifen = myJifen;
                    } else {
                        needJiFen = Integer.parseInt(memberInfobean.getNextNum()) - myJifen;
                        shengjiJifen = Integer.parseInt(memberInfobean.getNextNum());
                        tvNeedJifen.setText("再积" + needJiFen + "分可升至" + memberInfobean.getNextVipTitle());
                        tvNeedJifen1.setText("再积" + needJiFen + "分可升至" + memberInfobean.getNextVipTitle());
                    }

                    tvCurrentJifen.setText(memberInfobean.getMyNum() + "/");
                    // nextNum is shown unchanged, so at the top grade this label reads "0".
                    tvShengjiJifen.setText(memberInfobean.getNextNum());
                    // Integer percent, rounded down: 320 * 100 / 500 = 64. At the top level with
                    // zero points the divisor is 0, and the circle shows 100% as at any top level.
                    circlePercentView.setPercentage(shengjiJifen == 0 ? 100 : myJifen * 100 / shengjiJifen);
                    mList.addAll(memberInfobean.getStaInteList());
                    // The adapter is built only once data arrives, so the list stays empty until
                    // the response succeeds.
                    initAdapter();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);

        } catch (Exception e) {

        }


    }

    private void initAdapter() {
        // Each call creates a new layout manager and adapter over mList. The click listener reads
        // mList by position, so positions must stay in step with that list.
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext));
        memberInfoAdapter = new MemberInfoAdapter(mContext, R.layout.item_member_info, mList);
        memberInfoAdapter.setData(mList);
        rvInfo.setAdapter(memberInfoAdapter);
        rvInfo.setItemAnimator(null);

        memberInfoAdapter.setOnViewClickListener(new MemberInfoAdapter.OnViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // The flag is compared as a string, so it must be non-null, because switching on a
                // null String throws NullPointerException. "1" posts an Event with code 17 and
                // then closes this screen. Values other than "0", "1" and "2" do nothing.
                switch (mList.get(position).getFlag()) {

                    case "0":
                        getPinPai();
                        break;
                    case "1":
                        EventBusUtil.sendEvent(new Event<String>(17));
                        finish();
                        break;
                    case "2":
                        startActivity(ZhuixingzhanActivity.class);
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
            // The close icon belongs to the brand dialog and is wired to this listener in
            // initPinPaiDialog; dismissing goes through the current pinpaiDialog field.
            case R.id.iv_pinpai_close:
                if (pinpaiDialog != null) {
                    pinpaiDialog.dismiss();
                }
                break;
            case R.id.tv_rule:
                startActivity(MyInformationRuleActivity.class);
                break;
        }
    }


    private void getPinPai() {

        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getBrand", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PinPaiListBean>(mContext, true, PinPaiListBean.class) {
                @Override
                public void doWork(PinPaiListBean data, String code) {
                    // The old brand list is cleared before the new one is added. A new dialog is
                    // built on every successful fetch, replacing the reference in pinpaiDialog.
                    mPinPaiList.clear();
                    mPinPaiList.addAll(data.getData());
                    initPinPaiDialog();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, false);

        } catch (Exception e) {

        }


    }

    private void initPinPaiDialog() {

        pinpaiDialog = new Dialog(mContext, R.style.CustomDialog);
        View pinpaiView = View.inflate(mContext, R.layout.dialog_pinpai, null);
        ivPinPaiClose = (ImageView) pinpaiView.findViewById(R.id.iv_pinpai_close);
        rvPinPai = (RecyclerView) pinpaiView.findViewById(R.id.rv_pinpai);
        // Brands are laid out two per row.
        rvPinPai.setLayoutManager(new GridLayoutManager(mContext, 2));
        pinPaiAdapter = new PinPaiAdapter(mContext, R.layout.item_pinpai, mPinPaiList);
        pinPaiAdapter.notifyDataSetChanged();
        rvPinPai.setAdapter(pinPaiAdapter);
        rvPinPai.setItemAnimator(null);
        pinPaiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (pinpaiDialog != null) {
                    pinpaiDialog.dismiss();
                }
                // Before ShopActivity opens, the dialog is dismissed, the shared Consts.SHAOPINTEX
                // is set to 1 and the tapped brand's id is passed under the key "ID".
                Consts.SHAOPINTEX = 1;
                Bundle bundle = new Bundle();
                bundle.putString("ID", mPinPaiList.get(position).getBrandId());
                startBundleActivity(ShopActivity.class, bundle);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        ivPinPaiClose.setOnClickListener(this);
        pinpaiDialog.setContentView(pinpaiView);
        // The window is pinned to the bottom edge, stretched to full width and sized to its
        // content, and the pop_animation_bottom window animation is applied before show().
        Window dialogWindow = pinpaiDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.pop_animation_bottom);
        pinpaiDialog.show();
    }

}
