/*
 * A ProgressDialog with a null number format, which hides the count beside the bar and leaves the
 * percentage.
 */
package com.evnorix.xianyunyueqi.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载更新的进度框；进度以下载的字节数给出，这里只显示百分比
 */
public class UpdateProgressDialog extends ProgressDialog {

    public UpdateProgressDialog(Context context) {
        super(context);
        setProgressNumberFormat(null);
    }
}
