/*
 * Shows a full-width share sheet at the bottom of the screen with four share targets and a cancel
 * button. The constructor only keeps the Activity; onCreate inflates the layout, sizes and
 * animates the window, then binds each row to one DialogViewListener callback. The listener field
 * is shared by all four click handlers and is read on each click, so it can be set or swapped at
 * any time. Only cancel closes the dialog itself.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;

/**
 * 分享弹窗：底部弹出，微信好友 / 朋友圈 / QQ好友 / QQ空间。
 * 点击只通知监听，是否关闭由调用方决定。
 */
public class ShareDialog extends Dialog {
    /**
     * Kept as an Activity for inflating the layout and reading the window service.
     */
    private Activity mContext;
    private DialogViewListener listener;
    private LinearLayout llWxFriends;
    private LinearLayout llWxCircle;
    private LinearLayout llQqFriends;
    private LinearLayout llQqCircle;
    private TextView tvCancel;

    /**
     * Callers set it after show(); it is read at click time.
     */
    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per share row; none of them closes the dialog, so an implementation calls
     * dismiss itself when sharing should hide the sheet.
     */
    public interface DialogViewListener {
        void onWxFriendsClick();

        void onWxCircleClick();

        void onQQFriendsClick();

        void onQQCircleClick();
    }

    public ShareDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's own layout size is ignored; the window attributes
        // set below decide the size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // A transparent window background lets the layout draw its own background and corners.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        // Zero decor padding removes the theme's inset, so the sheet really reaches both screen
        // edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Both a touch outside and the back key close the sheet.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The attributes are read, changed and written back with setAttributes; changing them
        // alone would not resize the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Full width at the bottom, sliding in and out.
        lp.width = wm.getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The style supplies the slide-in and slide-out animation.
        dialogWindow.setWindowAnimations(R.style.pop_animation_bottom);

        llWxFriends = (LinearLayout) findViewById(R.id.ll_wx_friends);
        llWxCircle = (LinearLayout) findViewById(R.id.ll_wx_circle);
        llQqFriends = (LinearLayout) findViewById(R.id.ll_qq_friends);
        llQqCircle = (LinearLayout) findViewById(R.id.ll_qq_circle);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        llWxFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any listener is set does nothing.
                if (listener != null) {
                    listener.onWxFriendsClick();
                }
            }
        });
        llWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWxCircleClick();
                }
            }
        });
        llQqFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQQFriendsClick();
                }
            }
        });
        llQqCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQQCircleClick();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so a cancel listener set by the caller fires as
                // well.
                cancel();
            }
        });
    }
}
