/*
 * Shows a bottom sheet with two choices, taking a photo or picking from the album, plus a cancel
 * row. The caller can relabel both choices through the four-argument constructor and receives the
 * choice through DialogViewListener. onCreate sizes the window to full display width and anchors
 * it at the bottom with a slide animation. initView then binds the rows, applies any labels and
 * attaches the click handlers.
 */
package com.evnorix.xianyunyueqi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;

/**
 * 描述：拍照 相册选择
 */

public class PictureSelectDialog extends Dialog {

    private Activity mContext;
    private DialogViewListener listener;
    private TextView tvCancel;
    private TextView tvPaizhao;
    private TextView tvXiangce;
    /**
     * Replacement labels for the photo and album rows; a null or empty value keeps the layout's
     * text, so passing only one leaves the other row unchanged.
     */
    private String text1;
    private String text2;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * paizhaoClick is called for tv_paizhao and xiangceClick for tv_xiangce.
     */
    public interface DialogViewListener {
        void paizhaoClick();

        void xiangceClick();
    }

    public PictureSelectDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public PictureSelectDialog(Activity context, int theme,String text1,String text2) {
        super(context, theme);
        this.mContext = context;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_picture_select, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Back press and outside touches close the sheet without calling either listener method.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.pop_animation_bottom);

        initView();

    }

    private void initView() {

        tvPaizhao = (TextView) findViewById(R.id.tv_paizhao);
        tvXiangce = (TextView) findViewById(R.id.tv_xiangce);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        // Labels are applied once, right after the views are found and before any click can
        // happen.
        if (!TextUtils.isEmpty(text1)){
            tvPaizhao.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)){
            tvXiangce.setText(text2);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

         tvPaizhao.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The listener is called before cancel(), so the choice is delivered while the
                 // dialog is still showing; with no listener, the row only closes the sheet.
                 if (listener != null) {
                     listener.paizhaoClick();
                 }
                 cancel();
             }
         });
        tvXiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.xiangceClick();
                }
                cancel();
            }
        });

    }

    /**
     * 关闭dialog
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
