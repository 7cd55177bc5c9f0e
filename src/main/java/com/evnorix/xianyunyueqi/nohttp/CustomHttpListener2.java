/*
 * Parses a JSON reply and, when Gson mode is on, builds the model class from the whole object and
 * passes it to doWork; with Gson off nothing reaches the subclass. Parse and mapping errors are
 * only printed. Network failures log the exception and show a fixed toast.
 */
package com.evnorix.xianyunyueqi.nohttp;

import com.google.gson.Gson;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

public abstract class CustomHttpListener2<T> implements HttpListener<String> {
    private boolean isGson;
    private Class<T> dataM;

    public CustomHttpListener2(boolean isGson, Class<T> dataModel) {
        this.isGson = isGson;
        this.dataM = dataModel;
    }

    public CustomHttpListener2(boolean isGson, Class<T> dataModel, boolean isToast) {
        this.isGson = isGson;
        this.dataM = dataModel;
    }

    private JSONObject object;

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.e("onSucceed", "请求成功：\n" + response.get());
        Log.iJsonFormat("onSucceed", response.get(), true);
        try {
            object = new JSONObject(response.get());
            // A null model class stops here with a toast on the application context.
            if (dataM==null){
                ToastUtil.showToast(MyApp.getInstance(),"网络异常");
                return;
            }
            if (isGson) {
                Gson gson = new Gson();
                doWork(gson.fromJson(object.toString(), dataM));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void doWork(T t);

    public abstract void doError(T t,String msg);

    @Override
    public void onFailed(int what, Response<String> response) {
        // getException supplies the cause, so the log line reports why the request failed.
        Log.i("onFailed", "请求失败：\n" + response.getException().toString());
        ToastUtil.showToast(MyApp.getInstance(),"网络请求数据失败");
    }
}
