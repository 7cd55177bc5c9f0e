/*
 * A progress dialog with a spinner, no title bar and a fixed waiting message; touches outside it
 * do not dismiss it.
 */
package com.evnorix.xianyunyueqi.nohttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

/**
 * 等待Dialog。 
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage("正在请求，请稍候…");
    }

}
