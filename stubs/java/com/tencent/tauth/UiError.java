package com.tencent.tauth;

/**
 * Plain stand-in for the QQ Connect SDK (a service): why a QQ call failed.
 */
public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
