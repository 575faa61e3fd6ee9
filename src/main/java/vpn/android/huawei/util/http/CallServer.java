/*
 * Lazily creates one NoHttp request queue and adds requests to it; the what number given with a
 * request comes back in the listener, so one listener can tell replies apart.
 */
package vpn.android.huawei.util.http;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * The one queue the app's NoHttp requests run in.
 */
public class CallServer {

    private static CallServer instance;
    private final RequestQueue queue = NoHttp.newRequestQueue();

    /**
     * Synchronized so two first calls at once cannot create two queues.
     */
    public static synchronized CallServer getInstance() {
        if (instance == null) {
            instance = new CallServer();
        }
        return instance;
    }

    public void request(int what, StringRequest request, SimpleResponseListener<String> listener) {
        queue.add(what, request, listener);
    }
}
