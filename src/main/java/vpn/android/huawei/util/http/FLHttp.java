/*
 * Each request() call builds one POST to api/request.php under NoHttpUtils's base URL, with the
 * body {"what":n} encrypted by NewRC4keyUtils, and sends it through the shared CallServer queue.
 * The same what number labels the body, the queue entry and the callback: 1002 sends the encrypted
 * {"what":1002} and comes back as requestSuccess(1002, ...).
 */
package vpn.android.huawei.util.http;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import vpn.android.huawei.util.ad.NewRC4keyUtils;
import vpn.android.huawei.util.ad.NoHttpUtils;

/**
 * A numbered request to the earlier version's API (1002: the line zip's md5 and URL), sent and
 * answered in the same RC4 encoding as NoHttpUtils.
 */
public class FLHttp {

    private final int what;
    private final RequestCallBack callBack;

    public FLHttp(int what, RequestCallBack callBack) {
        this.what = what;
        this.callBack = callBack;
    }

    public void request() {
        StringRequest request = new StringRequest(NoHttpUtils.baseUrl() + "api/request.php", RequestMethod.POST);
        request.setDefineRequestBody(NewRC4keyUtils.encryptParams("{\"what\":" + what + "}"),
                "application/x-www-form-urlencoded");
        CallServer.getInstance().request(what, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only a successful reply is decrypted before the callback gets it.
                callBack.requestSuccess(what, NewRC4keyUtils.decryptParams(response.get()));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure passes the reply text on as received, not decrypted.
                callBack.requestFailed(what, response.get());
            }
        });
    }
}
