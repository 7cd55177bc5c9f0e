/*
 * Two callbacks a request result goes to, both tagged with the request's what number.
 */
package com.evnorix.xianyunyueqi.nohttp;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * 回调接口
 */
public interface HttpListener<T> {
    public void onSucceed(int what, Response<T> response);

    public void onFailed(int what, Response<T> response);
}
