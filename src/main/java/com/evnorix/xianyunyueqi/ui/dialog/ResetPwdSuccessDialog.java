/*
 * Shows a small centered dialog with the password-reset success layout. onCreate only inflates the
 * layout and sizes the window. It attaches no click handlers and turns off both back press and
 * outside touches, so the dialog stays up until code holding it calls dismiss().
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
import com.evnorix.xianyunyueqi.utils.ScreenUtils;

public class ResetPwdSuccessDialog extends Dialog {

    /**
     * Used to inflate the layout and to reach the window service in onCreate.
     */
    private Activity mContext;
    private DialogViewListener listener;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public interface DialogViewListener {

    }

    public ResetPwdSuccessDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public ResetPwdSuccessDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_reset_pwd_success, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        // Neither back press nor an outside touch closes it.
        setCancelable(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Width comes from the constant 122 passed through ScreenUtils.dip2px, not from the
        // display width as in the other dialogs.
        lp.width = ScreenUtils.dip2px(mContext, 122f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }

    /**
     * 关闭dialog
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
