/*
 * Lets an admin grant points to one user. initData takes the "stringContent" intent extra, splits
 * it on '&' into key=value parts and reads them by position as user ID, avatar, nickname and
 * mobile, then shows the avatar, name and mobile. Pressing the confirm button checks the entered
 * amount and remark, then posts them with that user ID to app/sales/my/sales/recordUserStarNum. On
 * success the activity stack is popped back to AdminQrcodeActivity. uid is the state that parsing
 * and the request share.
 */
package com.evnorix.xianyunyueqi.ui.activity.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

/**
 * 赠送积分
 */
public class AdminGiveItegralActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvHeadTitle;
    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvMobile;
    private EditText etNumber;
    private EditText etContent;
    private Button btnSure;

    /**
     * Raw extra, for example "uid=12&avatar=a.png&nickName=Tom&mobile=138".
     */
    private String stringContent;
    /**
     * Filled by position, not by key name; a field stays null when its part is missing or has
     * nothing after '='.
     */
    private String uid,avatar,nickName,mobile;
    @Override
    public int getLayoutId() {
        return R.layout.activity_admin_give_integral;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        etNumber = (EditText) findViewById(R.id.et_number);
        etContent = (EditText) findViewById(R.id.et_content);
        btnSure = (Button) findViewById(R.id.btn_sure);

        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("赠送积分");
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        stringContent = getIntent().getStringExtra("stringContent");
        String[] content = stringContent.split("&");
        Log.e("stringContent","result:"+stringContent+"---"+content.length);
        try {

            // At least two parts are needed; a missing nickname or mobile part leaves its field
            // empty.
            if (content.length > 1){
                // split drops trailing empty strings, so "uid=" gives one element and leaves uid
                // null. Only the text between the first and second '=' is kept, so "avatar=x?s=1"
                // yields "x?s".
                if (content[0].split("=").length > 1){
                    uid = content[0].split("=")[1];
                }

                if (content[1].split("=").length > 1){
                    avatar = content[1].split("=")[1];
                }
                if (content.length > 2 && content[2].split("=").length > 1){
                    nickName = content[2].split("=")[1];
                }
                if (content.length > 3 && content[3].split("=").length > 1){
                    mobile = content[3].split("=")[1];
                }

                // Runs even when some fields are still null, so the views show whatever parsing
                // produced.
                GlideUtils.loadImageViewUser(mContext, avatar, ivHead);
                tvName.setText(nickName);
                tvMobile.setText(mobile);

            }
        }catch (Exception e){

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                //赠送积分
                httpRecordUserStarNum();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:break;
        }
    }

    //赠送积分
    private void httpRecordUserStarNum() {
        String starNum = etNumber.getText().toString();
        String remark = etContent.getText().toString();


        // Checks run in this order and only the first failure is shown. The zero check compares
        // text after trimming, so " 0 " is rejected while "00" passes it.
        if (TextUtils.isEmpty(starNum)){
            ToastUtil.showToast(mContext,"请输入积分数量");
        }else if (starNum.trim().equals("0")){
            ToastUtil.showToast(mContext,"赠送积分不能为0");
        }else if (TextUtils.isEmpty(remark)){
            ToastUtil.showToast(mContext,"请输入备注");
        }else {
            try {
                mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/sales/my/sales/recordUserStarNum", Consts.POST);
                // uid comes from initData and is null if the first part could not be parsed.
                mRequest.add("recordUserId",uid);
                mRequest.add("starNum",starNum);
                mRequest.add("remark",remark);
                CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class, true) {
                    @Override
                    public void doWork(EmptyBean data, String code) {
                        ToastUtil.showToast(mContext, "赠送成功");

                        // Reached only inside doWork, so the stack is reduced only on that path;
                        // AdminQrcodeActivity is the class kept.
                        ActivityStack.getScreenManager().popAllActivityExceptOne(AdminQrcodeActivity.class);
                    }

                    @Override
                    public void onFinally(JSONObject jsonObject, String code, boolean succeed) {
                        super.onFinally(jsonObject, code, succeed);
                    }
                }, true, true);

            } catch (Exception e) {

            }

        }
    }
}
