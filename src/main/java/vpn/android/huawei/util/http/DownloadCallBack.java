package vpn.android.huawei.util.http;

/**
 * The end of an FLHttpDownload, on the main thread.
 */
public interface DownloadCallBack {

    void onFinish();

    void onError(String msg);
}
