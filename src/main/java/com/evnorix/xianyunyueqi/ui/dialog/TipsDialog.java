/*
 * Shows a centred notice that the user can only leave through its one 确定 button. That button
 * dismisses the dialog and then calls the optional DialogViewListener. No other path closes it,
 * because outside touches and back are blocked.
 */
package com.evnorix.xianyunyueqi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;

/**
 * 订单支付超时提示：只能点“确定”关闭
 */
public class TipsDialog extends Dialog {
    private Activity mContext;
    /**
     * Read on each click; if it is left null the button still closes the dialog.
     */
    private DialogViewListener listener;
    private TextView tvOk;

    /**
     * Callers set it after show(); it is read at click time.
     */
    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the dialog is already dismissed, so the caller can go on to another screen or
     * dialog right away.
     */
    public interface DialogViewListener {
        void onSureClick();
    }

    public TipsDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tips, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Outside touches and back are blocked; the screen closes through 确定.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Four fifths of the display width, truncated; on 1080 px that is 864 px.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so whatever the listener opens does not sit
                // behind this dialog.
                dismiss();
                if (listener != null) {
                    listener.onSureClick();
                }
            }
        });
    }
}
