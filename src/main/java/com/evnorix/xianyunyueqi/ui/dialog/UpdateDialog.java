/*
 * Shows an update notice with a title, a version line and scrollable release notes, centred at
 * four fifths of the screen width. The constructor stores the texts and one click listener;
 * onCreate inflates, sizes and fills the views. Both the update button and the close control hand
 * their click to that same caller listener, and the dialog never dismisses itself, so the caller
 * decides what each click does. Cancelable is not set here, so back and outside touches follow
 * Dialog's defaults and the theme.
 */
package com.evnorix.xianyunyueqi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;

/**
 * 版本更新提示：标题、版本名、更新内容；“关闭”(iv_dismiss) 和 “立即更新”(tv_update)
 * 都交给调用方的点击监听处理（见 UpdateAppUtils）
 */
public class UpdateDialog extends Dialog {
    private Activity mContext;
    /**
     * Only the value 1 adds the forced-update note; any other value shows the version line alone.
     */
    private int must;
    private String title;
    private String content;
    private String versionName;
    private View.OnClickListener clickListener;
    private TextView tvTitle;
    private TextView tvVersion;
    private TextView tvContent;
    private TextView tvUpdate;
    private TextView ivDismiss;

    /**
     * link and versionNo belong to the download, which UpdateAppUtils does itself.
     */
    public UpdateDialog(Activity context, int theme, int must, String title, String content, String link,
                        String versionName, int versionNo, View.OnClickListener clickListener) {
        // link and versionNo are not stored; the dialog only displays text.
        super(context, theme);
        this.mContext = context;
        this.must = must;
        this.title = title;
        this.content = content;
        this.versionName = versionName;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvUpdate = (TextView) findViewById(R.id.tv_update);
        ivDismiss = (TextView) findViewById(R.id.iv_dismiss);

        // An empty title keeps the layout's default title text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // For versionName "2.1.0" with must 1 the line reads "最新版本：2.1.0（强制更新）"; an empty
        // versionName with must 1 leaves just "（强制更新）".
        String version = TextUtils.isEmpty(versionName) ? "" : "最新版本：" + versionName;
        // must 1 is a forced update.
        if (must == 1) {
            version += "（强制更新）";
        }
        tvVersion.setText(version);
        tvContent.setText(content);
        // Lets long release notes scroll inside the text view instead of stretching the dialog.
        tvContent.setMovementMethod(new ScrollingMovementMethod());

        // One listener serves both controls, so it must tell them apart by the clicked view's id.
        tvUpdate.setOnClickListener(clickListener);
        ivDismiss.setOnClickListener(clickListener);
    }
}
