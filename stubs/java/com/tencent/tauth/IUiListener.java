package com.tencent.tauth;

/**
 * Plain stand-in for the QQ Connect SDK (a service): the answer to a QQ call.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
