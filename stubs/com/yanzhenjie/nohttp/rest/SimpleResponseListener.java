/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves: only the members the app
 * calls. Requests are carried by OkHttp.
 */
package com.yanzhenjie.nohttp.rest;

/** Callbacks of a queued request, all on the main thread. */
public abstract class SimpleResponseListener<T> {

    public void onStart(int what) {
    }

    public void onSucceed(int what, Response<T> response) {
    }

    public void onFailed(int what, Response<T> response) {
    }

    public void onFinish(int what) {
    }
}
