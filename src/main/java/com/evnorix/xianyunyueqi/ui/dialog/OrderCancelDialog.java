/*
 * Shows a centered confirmation dialog with two buttons: one closes it, and the other notifies a
 * DialogViewListener and then closes it. A caller-supplied string can replace the message.
 * onCreate configures and sizes the window, then initView binds the views. The message must
 * therefore be passed to the constructor before the dialog is first shown.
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
 * 描述：取消订单确认的dialog
 */

public class OrderCancelDialog extends Dialog {

    private Activity mContext;
    private DialogViewListener listener;

    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvText;
    /**
     * Optional message text; when it is null or empty, tv_text keeps the text from the layout.
     */
    private String text;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the confirm button; with no listener set, that button only closes the dialog.
     */
    public interface DialogViewListener {
        void onSureClick();
    }

    public OrderCancelDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public OrderCancelDialog(Activity context, int theme,String text) {
        super(context, theme);
        this.mContext = context;
        this.text = text;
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
        // Back press and outside touches are both ignored, so only the two buttons can close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Width is 80% of the display width, truncated by the cast: a 1080-pixel-wide display
        // gives 864 pixels, and 720 gives 576.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Must follow setContentView, because initView looks up its views in the inflated layout.
        initView();

    }

    private void initView() {
        tvText = (TextView) findViewById(R.id.tv_text);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk = (TextView) findViewById(R.id.tv_ok);

        if (!TextUtils.isEmpty(text)){
            tvText.setText(text);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() closes without going through cancel(), so this button does not trigger
                // any OnCancelListener set on the dialog.
                dismiss();
            }
        });

         tvOk.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The listener runs first, then cancel() closes the dialog and reports a cancel
                 // to any OnCancelListener.
                 if (listener != null) {
                     listener.onSureClick();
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
