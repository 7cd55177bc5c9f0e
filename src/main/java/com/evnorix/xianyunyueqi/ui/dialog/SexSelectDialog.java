/*
 * Shows a bottom sheet asking for a gender choice, with rows for male and female and a cancel row.
 * onCreate makes the window full display width, anchors it at the bottom with a slide animation,
 * and then calls initView. initView binds the three rows and reports the choice through
 * DialogViewListener before closing.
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

public class SexSelectDialog extends Dialog {

    private Activity mContext;
    private DialogViewListener listener;
    private TextView tvCancel;
    private TextView tvmen;
    private TextView tvWomen;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * menClick fires for the tvmen row and womenClick for tv_women; the cancel row reports
     * nothing.
     */
    public interface DialogViewListener {
        void menClick();

        void womenClick();
    }

    /**
     * Uses the default dialog theme; the other constructor takes an explicit theme resource.
     */
    public SexSelectDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public SexSelectDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sex_select, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Back press and outside touches close the sheet the same way as the cancel row, without a
        // callback.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.pop_animation_bottom);

        // Called after setContentView, because the rows are looked up in the inflated layout.
        initView();

    }

    private void initView() {

        tvmen = (TextView) findViewById(R.id.tvmen);
        tvWomen = (TextView) findViewById(R.id.tv_women);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        tvmen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the row only closes the sheet; otherwise the callback runs
                // before cancel(), while the dialog is still showing.
                if (listener != null) {
                    listener.menClick();
                }
                cancel();
            }
        });
        tvWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.womenClick();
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
