/*
 * Shows a centred sign-in success picture at half the screen width, built only from its layout
 * with no views bound. The dialog never closes itself; the caller shows it and dismisses it later,
 * or the user closes it by touching outside it or pressing back.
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

import com.evnorix.xianyunyueqi.R;

/**
 * 签到成功提示，由调用方定时关闭
 */
public class SignSuccessDialog extends Dialog {
    private Activity mContext;

    public SignSuccessDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_success, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Outside touches and back both close it early, before the caller's own timed dismiss.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Half the display width, truncated; a 1080 px wide screen gives 540 px.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.5);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
