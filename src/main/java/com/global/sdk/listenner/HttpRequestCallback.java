package com.global.sdk.listenner;

/**
 * Answer of an SDK server request, delivered on the main thread. Each caller overrides what it
 * needs; a refused request and an unreachable server both arrive at onFail.
 */
public class HttpRequestCallback {
    public void onSuccess(String result) {
    }

    public void onSuccessObj(Object obj) {
    }

    public void onFail(String msg) {
    }

    public void onError(String msg) {
    }
}
