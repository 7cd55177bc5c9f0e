/* Part of the NoHttp replacement (see NoHttp): the answer to a request, or why there is none. */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final String url;
    private final int responseCode;
    private final T result;
    private final Exception exception;

    public Response(String url, int responseCode, T result, Exception exception) {
        this.url = url;
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public int responseCode() {
        return responseCode;
    }

    /** The body of the answer. */
    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return url + " -> " + (exception == null ? responseCode + " " + result : exception.toString());
    }
}
