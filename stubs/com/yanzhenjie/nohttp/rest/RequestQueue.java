/*
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which no registry serves: only the members the app
 * calls. Requests are carried by OkHttp, whose default proxy selector honours the JVM's
 * http.proxyHost / http.proxyPort.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Runs requests one after another on a worker thread; the listener hears on the main thread. */
public class RequestQueue {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void add(int what, StringRequest request, SimpleResponseListener<String> listener) {
        main.post(() -> listener.onStart(what));
        worker.execute(() -> {
            OkHttpClient client = CLIENT.newBuilder()
                    .connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(request.readTimeout, TimeUnit.MILLISECONDS)
                    .build();
            Request call = new Request.Builder().url(request.url).tag(request.cancelSign)
                    .method(request.method.name(),
                            RequestBody.create(request.body, MediaType.parse(request.contentType)))
                    .build();
            boolean ok;
            String text;
            try (okhttp3.Response response = client.newCall(call).execute()) {
                ok = response.isSuccessful();
                text = response.body().string();
            } catch (IOException e) {
                ok = false;
                text = e.getMessage();
            }
            boolean succeeded = ok;
            String replyText = text;
            Response<String> reply = () -> replyText;
            main.post(() -> {
                if (succeeded) {
                    listener.onSucceed(what, reply);
                } else {
                    listener.onFailed(what, reply);
                }
                listener.onFinish(what);
            });
        });
    }
}
