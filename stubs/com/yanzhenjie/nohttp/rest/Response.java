/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves: only the members the app
 * calls. Requests are carried by OkHttp.
 */
package com.yanzhenjie.nohttp.rest;

/** The reply of a request: its body, or the error message when it failed. */
public interface Response<T> {
    T get();
}
