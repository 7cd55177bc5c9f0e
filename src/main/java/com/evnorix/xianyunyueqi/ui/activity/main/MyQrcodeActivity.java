/*
 * Shows a card's QR code as the server returns it. initData wires the back icon and posts the
 * cardId extra from the launching intent. The reply carries the image as a base64 string, which is
 * turned into bytes and loaded into ivQrcode through Glide, and the rule text is set. An inner
 * AsyncTask can instead encode a string locally into a square bitmap 150 dp wide and reports a
 * failure with a toast; initView creates one and onDestroy cancels it.
 */
package com.evnorix.xianyunyueqi.ui.activity.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.MyQrcodeBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class MyQrcodeActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private ImageView ivQrcode;
    private TextView tvRule;
    private CircleImageView ivLogo;
    private QrcodeAsyncTask qrcodeAsyncTask;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_qrcode;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tvRule = (TextView) findViewById(R.id.tv_rule);
        ivLogo = (CircleImageView) findViewById(R.id.iv_logo);

        // This is created up front so that onDestroy can always cancel it without a null check.
        // This screen never executes it.
        qrcodeAsyncTask=new QrcodeAsyncTask(mContext);

    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        httpSharsTDC();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 获取我的二维码
     */
    private void httpSharsTDC() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/cards/my/sharsTDC", Consts.POST);
            // cardId is read from the extras of the intent that started this screen.
            mRequest.add("cardId", getIntent().getStringExtra("cardId"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyQrcodeBean>(mContext, true, MyQrcodeBean.class) {
                @Override
                public void doWork(MyQrcodeBean data, String code) {

                    String imgBase64=data.getData().getImg();
                    // The base64 text becomes a byte array, which Glide.load accepts and decodes
                    // itself, so no Bitmap is built here.
                    byte[] bitmapArray =  BitmapUtils.stringtoBitmapArray(imgBase64);

                    Glide.with(mContext).load(bitmapArray).into(ivQrcode);

                    tvRule.setText("可用于获取积分");

                }

                @Override
                public void onFinally(JSONObject t, String code, boolean isSuccess) {
                    super.onFinally(t, code, isSuccess);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    private  class QrcodeAsyncTask  extends AsyncTask<String, Void, Bitmap> {
        /**
         * Used both for the dp-to-pixel conversion and for the failure toast.
         */
        Context context;

        public  QrcodeAsyncTask(Context context){
            this.context=context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is the text to encode, and the size is 150 dp converted to pixels for this
            // device. Encoding runs on the background thread; a null result is reported as a toast
            // in onPostExecute.
            return QRCodeEncoder.syncEncodeQRCode(params[0], BGAQRCodeUtil.dp2px(context, 150));
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                ivQrcode.setImageBitmap(bitmap);
            } else {
                Toast.makeText(context, "生成二维码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) would also interrupt the worker thread if the task were running; on a task
        // that was never started it only marks the task cancelled.
        qrcodeAsyncTask.cancel(true);
    }
}
