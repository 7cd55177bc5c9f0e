/* Part of the NoHttp replacement (see NoHttp): a request's URL, method, fields, files and headers. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    /** Form fields in order; a value is a String or a Binary. */
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, value == null ? "" : value));
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, Binary value) {
        params.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
    }

    public void add(String key, List<Binary> values) {
        for (Binary value : values) {
            add(key, value);
        }
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /** A canceled request is not sent, or its answer is not delivered. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public List<Map.Entry<String, Object>> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
