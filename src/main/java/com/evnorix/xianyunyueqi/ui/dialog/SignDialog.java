/*
 * Shows a centred sign-in dialog with the points the user can collect now, a collect button and a
 * cancel button. The point text is fixed in the constructor and written once in onCreate. The
 * collect button first dismisses and then calls the single DialogViewListener callback. The cancel
 * button only cancels.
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
 * 签到弹窗：显示本次可领的积分，点“立即领取”关闭弹窗并通知领取
 */
public class SignDialog extends Dialog {
    private Activity mContext;
    /**
     * Shown with a leading plus sign, so "5" appears as "+5"; the text is set once, and a later
     * change needs a new dialog.
     */
    private String starNum;
    /**
     * May stay unset; collect then just closes the dialog.
     */
    private DialogViewListener listener;
    private TextView tvStarNum;
    private TextView tvGetIntegral;
    private TextView tvCancel;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public interface DialogViewListener {
        void getIntegralOnClick();
    }

    public SignDialog(Activity context, int theme, String starNum) {
        super(context, theme);
        this.mContext = context;
        this.starNum = starNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // A touch outside does not close the dialog, but the back key does, because cancelable
        // stays true.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Three quarters of the display width, truncated; on a 1080 px wide screen that gives 810
        // px.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        tvStarNum = (TextView) findViewById(R.id.tv_star_num);
        tvGetIntegral = (TextView) findViewById(R.id.tv_get_integral);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvStarNum.setText("+" + starNum);

        tvGetIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first, so the request's wait dialog and the success dialog show alone.
                dismiss();
                if (listener != null) {
                    listener.getIntegralOnClick();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener, so no points are collected.
                cancel();
            }
        });
    }
}
