/*
 * Parses a JSON reply string and routes it to the subclass by its "code" field: only "100" reaches
 * doWork, as the raw JSONObject or as a Gson-built instance of the model class. Other codes toast
 * the reply's "message" when isToast is set. On the success path the finally block hands the
 * parsed object to onFinally, which subclasses may override, and onFailed calls onFinally too. The
 * last parsed object is kept in a field shared across calls.
 */
package com.evnorix.xianyunyueqi.nohttp;

import android.content.Context;

import com.google.gson.Gson;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomHttpListener<T> implements HttpListener<String> {
    private boolean isGson;
    private Class<T> dataM;
    private Context context;
    private boolean isToast = true;

    public CustomHttpListener(Context context, boolean isGson,Class<T> dataModel) {
        this.context = context;
        this.isGson = isGson;
        this.dataM = dataModel;
    }

    public CustomHttpListener(Context context, boolean isGson,Class<T> dataModel, boolean isToast) {
        this.context = context;
        this.isGson = isGson;
        this.dataM = dataModel;
        this.isToast=isToast;
    }

    /**
     * Set only when parsing succeeds, so a reply that fails to parse leaves the previous call's
     * object here, or null on a first call.
     */
    private JSONObject object;

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.e("onSucceed", "请求成功：\n" + response.get());
        Log.iJsonFormat("onSucceed", response.get(), true);
        try {
            object = new JSONObject(response.get());
            // A null model class stops before any code check, and its toast uses the application
            // context rather than the listener's context.
            if (dataM==null){
                ToastUtil.showToast(MyApp.getInstance(),"网络异常");
                return;
            }
            if (!"100".equals(object.getString("code"))) {
                if (isToast) ToastUtil.showToast(context, object.getString("message"));
                return;
            }
            if (!isGson || dataM==null) {
                // With Gson off, T is expected to be JSONObject: the unchecked cast passes the
                // parsed object itself.
                doWork((T) object, object.getString("code"));
            } else {
                Gson gson = new Gson();
                // get throws JSONException on a missing "data" key, so such a reply lands in the
                // catch and only the finally block's onFinally runs.
                if (object.get("data") != null) {
                    doWork(gson.fromJson(object.toString(), dataM), object.getString("code"));
                } else {
                onFinally(object, object.getString("code"), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // runs on every path, including the early returns above
            try {
                // On a non-"100" code with isGson false this toast repeats the one shown above,
                // and like it shows only when isToast is set.
                if (isToast&&!isGson&&object!=null&&!"100".equals(object.getString("code"))) {
                    ToastUtil.showToast(context, object.getString("message"));
                }
                // getString throws rather than returning null, so the server-error toast shows
                // only when object is null; a missing "code" goes to the catch below.
                if (object!=null&&object.getString("code")!=null){
                    onFinally(object, object.getString("code"), true);
                }else{
                    ToastUtil.showToast(context,"服务器错误！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void doWork(T t, String code);

    public void onFinally(JSONObject object, String code, boolean isSucceed) {
        if (!code.equals("100")) {
            Log.e("onSucceed", "请求异常：\n" + object.toString());
            if (isToast) ToastUtil.showToast(context, object.optString("message"));
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Log.e("onFailed", "请求异常：\n" + response.toString());
        if (isToast) ToastUtil.showToast(context, "网络异常，请检查网络");
        // no answer came: the screens' failure branches run with isSucceed false
        onFinally(new JSONObject(), "", false);
    }
}
