/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves: only the members the app
 * calls. Requests are carried by OkHttp.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

/** A request whose reply body is read as text. */
public class StringRequest {

    final String url;
    final RequestMethod method;
    int connectTimeout = 10000;
    int readTimeout = 10000;
    String body = "";
    String contentType = "application/x-www-form-urlencoded";
    Object cancelSign;

    public StringRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public void setDefineRequestBody(String body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }
}
