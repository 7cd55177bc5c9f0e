/*
 * Sends requests through a single lazily created NoHttp queue. It wraps each caller's listener so
 * an optional wait dialog appears when the request starts and is dismissed when it finishes. add
 * hands the queue a fresh HttpResponseListener for each request. That wrapper forwards success and
 * failure to the caller's HttpListener and links cancelling the dialog to cancelling the request.
 */
package com.evnorix.xianyunyueqi.nohttp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求队列：所有接口请求经这里发出，回调在主线程
 */
public class CallServer {
    private static CallServer callServer;
    private final RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * The synchronized keyword stops two threads that call at once from each creating a separate
     * queue.
     */
    public synchronized static CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * @param canCancel 等待框可否取消（取消即取消请求）
     * @param isLoading 请求期间是否显示等待框
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        // what is passed back unchanged, so one listener can tell several requests apart.
        requestQueue.add(what, request, new HttpResponseListener<>(context, request, callback, canCancel, isLoading));
    }

    private static class HttpResponseListener<T> implements OnResponseListener<T> {
        private final HttpListener<T> callback;
        private WaitDialog mWaitDialog;

        HttpResponseListener(Context context, final Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
            this.callback = callback;
            // A dialog needs an Activity window. With any other Context, or an activity already
            // finishing, the request runs without a dialog.
            if (isLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
                mWaitDialog = new WaitDialog(context);
                mWaitDialog.setCancelable(canCancel);
                mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog, by back key or outside tap when canCancel is
                        // true, also cancels the request.
                        request.cancel();
                    }
                });
            }
        }

        @Override
        public void onStart(int what) {
            if (mWaitDialog != null && !mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        }

        @Override
        public void onSucceed(int what, Response<T> response) {
            // A null callback is allowed: the request still runs and its result is dropped.
            if (callback != null) {
                callback.onSucceed(what, response);
            }
        }

        @Override
        public void onFailed(int what, Response<T> response) {
            if (callback != null) {
                callback.onFailed(what, response);
            }
        }

        @Override
        public void onFinish(int what) {
            // onFinish follows both success and failure, so the dialog closes in either case.
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                try {
                    mWaitDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window went away with its activity
                }
            }
        }
    }
}
