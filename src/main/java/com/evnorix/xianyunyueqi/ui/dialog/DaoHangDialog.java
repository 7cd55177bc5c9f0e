/*
 * A centered chooser dialog that offers the two map options in dialog_daohang. A tap on either
 * option tells an optional DialogViewListener which one was chosen, then dismisses the dialog.
 * Back presses and outside touches are turned off, so making a choice is the only way to close it.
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

public class DaoHangDialog extends Dialog {
    private Activity mContext;
    private TextView tvGdMap;
    private TextView tvBdMap;
    /**
     * May stay null; taps then just close the dialog.
     */
    private DialogViewListener listener;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public DaoHangDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_daohang, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        //设置属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The same 80 percent width as the confirmation dialogs: a 1440-pixel display gives 1152.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);


        // These views are found only after setContentView above, and both must exist in
        // dialog_daohang.
        tvGdMap = (TextView) findViewById(R.id.tv_gd_map);
        tvBdMap = (TextView) findViewById(R.id.tv_bd_map);

        tvGdMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGdMapClick();
                }
                // On both options the dismissal follows the callback and never goes through
                // cancel, so no OnCancelListener runs.
                DaoHangDialog.this.dismiss();
            }
        });
        tvBdMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBdMapClick();
                }
                DaoHangDialog.this.dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * One callback for each option, named after the view that was tapped.
     */
    public interface DialogViewListener {
        public abstract void onGdMapClick();

        public abstract void onBdMapClick();
    }
}
