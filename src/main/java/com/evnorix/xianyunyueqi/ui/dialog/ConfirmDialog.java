/*
 * A centered two-button confirmation dialog; the constructor takes the message and button labels,
 * and onCreate applies them. Back presses and outside touches are turned off, so only the two
 * buttons close the dialog. Each button notifies an optional DialogViewListener first.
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

public class ConfirmDialog extends Dialog {
    private Activity mContext;
    /**
     * Message and labels; a null or empty value keeps the text already set in dialog_order_cancel.
     */
    private String text;
    private String btn_text1;
    private String btn_text2;
    private TextView tvText;
    private TextView tvCancel;
    private TextView tvOk;
    private DialogViewListener listener;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public ConfirmDialog(Activity context, int themeResId,String text,String btn_text1,String btn_text2) {
        super(context, themeResId);
        this. mContext = context;
        this. text= text;
        this. btn_text1= btn_text1;
        this. btn_text2= btn_text2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_cancel, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        // With both flags off, only the buttons can close the dialog.
        setCancelable(false);
        //设置属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The width is 80 percent of the display: a 1080-pixel display gives 864 pixels.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // These lookups depend on setContentView having run above; without it they return null.
        tvText = (TextView) findViewById(R.id.tv_text);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        if (!TextUtils.isEmpty(text)){
            tvText.setText(text);
        }
        if (!TextUtils.isEmpty(btn_text1)){
            tvCancel.setText(btn_text1);
        }
        if (!TextUtils.isEmpty(btn_text2)){
            tvOk.setText(btn_text2);
        }
        // The Cancel button calls onCancleClick, then dismisses without firing any cancel
        // listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onCancleClick();
                }
                ConfirmDialog.this.dismiss();
            }
        });
        // The OK button closes through cancel, so an OnCancelListener set on the dialog runs after
        // onSureClick.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onSureClick();
                }
                ConfirmDialog.this.cancel();
            }
        });
    }

    /**
     * Passes straight through to Dialog.dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callbacks for the two buttons; each runs before the dialog closes.
     */
    public interface DialogViewListener {
        public abstract void onSureClick();

        public abstract void onCancleClick();
    }
}
