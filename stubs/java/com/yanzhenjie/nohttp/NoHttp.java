/*
 * Working replacement of the NoHttp HTTP client (com.yanzhenjie.nohttp), which the registry does not
 * serve: only the members the app calls, over HttpURLConnection.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {

    private NoHttp() {
    }

    /** Kept for the application's start; the client needs no set-up of its own. */
    public static void initialize(Context context) {
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }
}
