/*
 * Shows a full-width bottom sheet with the order step guide layout and one close icon. onCreate
 * configures the window and then calls initView to wire the icon. The listener set through
 * setDialogViewListener declares no methods, so nothing is reported back to the caller.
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
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;

/**
 * 描述：订单步骤图解
 */

public class OrderStepDialog extends Dialog {

    private Activity mContext;
    private DialogViewListener listener;
    private ImageView ivClose;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public interface DialogViewListener {

    }

    public OrderStepDialog(Activity context) {
        // Uses the default dialog theme; the second constructor lets the caller pick a theme.
        super(context);
        this.mContext = context;
    }

    public OrderStepDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_step_rule, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Back press, outside touches and the close icon all close the sheet through cancel().
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Width equals the display width in pixels, and height wraps the guide content.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.pop_animation_bottom);

        // Runs after setContentView so that iv_close can be found in the inflated layout.
        initView();

    }

    private void initView() {

        ivClose = (ImageView) findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
