package vpn.android.huawei.util.http;

/**
 * The answer to an FLHttp request, on the main thread.
 */
public interface RequestCallBack {

    void requestSuccess(int what, String result);

    void requestFailed(int what, String result);
}
