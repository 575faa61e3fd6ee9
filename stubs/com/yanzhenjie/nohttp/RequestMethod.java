/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves: only the members the app
 * calls. Requests are carried by OkHttp.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    POST
}
