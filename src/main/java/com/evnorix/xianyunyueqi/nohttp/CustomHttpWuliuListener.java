/*
 * Same flow as the code-based listener but keyed on the reply's "message" field: only "ok" reaches
 * doWork, which gets the raw JSONObject plus the message when Gson is off, or the Gson-built model
 * plus the "status" field when it is on. The finally block calls onFinally with isSucceed true
 * whenever a parsed object exists, and with Gson off a non-"ok" reply first gets an extra call
 * with isSucceed false. The default onFinally only logs.
 */
package com.evnorix.xianyunyueqi.nohttp;

import android.content.Context;

import com.google.gson.Gson;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomHttpWuliuListener<T> implements HttpListener<String> {
    private boolean isGson;
    private Class<T> dataM;
    private Context context;
    private boolean isToast = true;

    public CustomHttpWuliuListener(Context context, boolean isGson, Class<T> dataModel) {
        this.context = context;
        this.isGson = isGson;
        this.dataM = dataModel;
    }

    public CustomHttpWuliuListener(Context context, boolean isGson, Class<T> dataModel, boolean isToast) {
        this.context = context;
        this.isGson = isGson;
        this.dataM = dataModel;
        this.isToast = isToast;
    }

    private JSONObject object;

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.e("onSucceed", "请求成功：\n" + response.get());
        Log.iJsonFormat("onSucceed", response.get(), true);
        try {
            object = new JSONObject(response.get());
            if (dataM == null) {
                ToastUtil.showToast(MyApp.getInstance(), "网络异常");
                return;
            }
            // Unlike the code-based listener, a non-"ok" message shows no toast, either here or in
            // the default onFinally.
            if (!"ok".equals(object.getString("message"))) {
                return;
            }
            if (!isGson || dataM == null) {
                doWork((T) object, object.getString("message"));
            } else {
                Gson gson = new Gson();
                if (object.get("data") != null) {
                    // This branch reads "status", so a reply lacking it throws into the catch and
                    // skips doWork.
                    doWork(gson.fromJson(object.toString(), dataM), object.getString("status"));
                } else {
                    onFinally(object, object.getString("message"), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // runs on every path, including the early returns above
            try {
                if (!isGson && object != null && !"ok".equals(object.getString("message"))) {
                    onFinally(object, object.getString("message"), false);
                }
                // Because getString never returns null, the server-error toast appears only when
                // no reply has ever parsed into object.
                if (object != null && object.getString("message") != null) {
                    onFinally(object, object.getString("message"), true);
                } else {
                    ToastUtil.showToast(context, "服务器错误！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void doWork(T data, String msg);

    public void onFinally(JSONObject object, String code, boolean isSucceed) {
        if (!code.equals("ok")) {
            Log.e("onSucceed", "请求异常：\n" + object.toString());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Log.e("onFailed", "请求异常：\n" + response.toString());
        // onFinally is not called on network failure, so subclasses get no callback then.
        if (isToast) ToastUtil.showToast(context, "网络异常，请检查网络");
    }
}
