/*
 * Shows the user's referral share card and lets them share it. On start, httpShars fetches the
 * share data from the server, shows the returned image string as a square picture and stores the
 * title, content and link in static Consts fields. The confirm button opens a ShareDialog whose
 * four entries read those fields to share through WeChat or QQ. Because the share text lives in
 * Consts, a share made before the response arrives uses whatever Consts held before.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.TuijianFriendBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.dialog.ShareDialog;
import com.evnorix.xianyunyueqi.utils.BitmapUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.evnorix.xianyunyueqi.utils.ShareUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * description ：推荐好友
 */

public class RecommendedFriendsActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private ImageView ivImage;
    private Button btnSure;
    /**
     * Static and built on MyApp's application instance, so the listener holds no reference to this
     * activity. It shows QQ completion or error text in a toast and does nothing on cancel.
     */
    static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }
        @Override
        public void onComplete(Object response) {

            Toast.makeText(MyApp.getInstance(),""+response.toString(),Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(UiError e) {
            Toast.makeText(MyApp.getInstance(),""+e.errorMessage,Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_recommended_friends;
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
        ivImage = (ImageView) findViewById(R.id.iv_image);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("推荐好友");

    }
    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // The share request starts as soon as the listeners are set, so the image and the Consts
        // share fields fill in while the user is looking at the screen.
        httpShars();


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // A new ShareDialog is built and shown on each tap of the confirm button.
                final ShareDialog shareDialog=new ShareDialog(mContext,R.style.dialog);
                shareDialog.show();
                shareDialog.setDialogViewListener(new ShareDialog.DialogViewListener() {
                    @Override
                    public void onWxFriendsClick() {
                        // The WeChat entries check that the app is installed and close the dialog
                        // only when sharing goes ahead. The last argument of wxShareUrl is 0 here
                        // and 1 in the circle entry, which is the only difference between the two.
                        if(MyApp.mWxApi.isWXAppInstalled()) {
                            shareDialog.dismiss();
                            ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareTitle, Consts.shareUrl, Consts.shareContent, 0);
                        }
                        else{
                            showToast("没有安装微信");
                        }
                    }
                    @Override
                    public void onWxCircleClick() {
                        if(MyApp.mWxApi.isWXAppInstalled()) {
                            shareDialog.dismiss();
                            ShareUtils.wxShareUrl(getApplicationContext(), Consts.shareTitle, Consts.shareUrl, Consts.shareContent, 1);
                        }
                        else{
                            showToast("没有安装微信");
                        }
                    }
                    @Override
                    public void onQQFriendsClick() {
                        // The QQ entries skip the install check and leave the dialog open, and
                        // their outcome is reported through the static qqShareListener. The logo
                        // comes from Consts.shareLogo, which httpShars does not set.
                        ShareUtils.qqShareUrl(MyApp.getTencent(),mContext, Consts.shareTitle, Consts.shareUrl, Consts.shareContent, Consts.shareLogo, qqShareListener);
                    }
                    @Override
                    public void onQQCircleClick() {
                        ShareUtils.qqzonedata(MyApp.getTencent(),mContext, Consts.shareTitle, Consts.shareUrl, Consts.shareContent, Consts.shareLogo, qqShareListener);
                    }
                });
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }
    private void httpShars(){
        try {
            // Posts with no parameters beyond those that HttpIP.HttpRequestHeader adds.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/shars", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TuijianFriendBean>(mContext, true, TuijianFriendBean.class) {
                @Override
                public void doWork(TuijianFriendBean data, String code) {
                    // The image arrives as a string that BitmapUtils turns into raw bytes. Glide
                    // decodes them and centre-crops them to a 145dp square, with dp converted to
                    // pixels for this screen's density.
                    byte[] bytes = BitmapUtils.stringtoBitmapArray(data.getData().getImg());
                    Glide.with(mContext).load(bytes).centerCrop().override(ScreenUtils.dip2px(mContext,145),ScreenUtils.dip2px(mContext,145)).into(ivImage);
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                    // Stored in static Consts fields, which is where the dialog callbacks in
                    // onClick read them; the values stay there after this screen closes.
                    Consts.shareTitle=data.getData().getTitle();
                    Consts.shareContent=data.getData().getContent();
                    Consts.shareUrl=data.getData().getUrl();


                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        int code=event.getCode();
        switch (code){

        }
    }




}
