/*
 * Reads a QR code from a photo. The screen asks the system camera app for a picture, decodes the
 * returned thumbnail with ZXing, and forwards the decoded text to one of two screens chosen by the
 * type extra. The camera opens on first creation and again from the scan button. Cancelling the
 * camera closes this screen. A picture with no readable code shows a toast and waits for a retake.
 */
package com.evnorix.xianyunyueqi.ui.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.ui.activity.admin.AdminGiveItegralActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.SignExplainActivity;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码：拍一张二维码照片并识别。int extra "type"：1 活动签到（内容为签到 id），
 * 2 商家赠送积分（内容为会员二维码 "uid=..&avatar=..&nickname=..&mobile=.."）
 */
public class QrcodeScanActivity extends BaseActivity {
    /**
     * This request code is matched in onActivityResult to pick out the camera's answer.
     */
    private static final int TAKE_PICTURE = 1;

    private ImageView ivBack;
    private Button btnScan;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        btnScan = (Button) findViewById(R.id.btn_scan);
        changeTitle("扫一扫");
        // The default is 1. Any value other than 2 takes the sign-in path.
        type = getIntent().getIntExtra("type", 1);
        // The camera opens at once; after a recreate the picture is already on its way back.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_scan:
                takePicture();
                break;
        }
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, starting it would throw
        // ActivityNotFoundException, so a toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast(mContext, "没有可用的相机");
            return;
        }
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (requestCode != TAKE_PICTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // The user backed out of the camera: leave the scanner too.
            finish();
            return;
        }
        // Without an output uri the camera returns a small bitmap in "data".
        Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        String content = bitmap == null ? null : decode(bitmap);
        if (content == null) {
            ToastUtil.showToast(mContext, "未识别到二维码，请重新拍照");
            return;
        }
        Intent intent;
        // Type 2 sends the raw text on as stringContent. Every other type treats the text as a
        // sign-in id.
        if (type == 2) {
            intent = new Intent(mContext, AdminGiveItegralActivity.class);
            intent.putExtra("stringContent", content);
        } else {
            intent = new Intent(mContext, SignExplainActivity.class);
            intent.putExtra("starcheaserId", content);
        }
        startActivity(intent);
        // Finishing here means the back key from the next screen returns to the caller, not to the
        // scanner.
        finish();
    }

    /** The QR code's text, or null when the picture holds none. */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each pixel takes one ARGB int, stored row by row with stride width. For example, a 160
        // by 120 thumbnail fills 19200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search. The character set tells ZXing how to
        // read byte-mode text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // Trimming strips surrounding whitespace, so the id or the key-value text is passed on
            // without stray spaces.
            return new QRCodeReader().decode(binaryBitmap, hints).getText().trim();
        } catch (Exception e) {
            // NotFoundException, ChecksumException, FormatException: no readable code
            return null;
        }
    }
}
