/*
 * download() does all its work on the caller's thread, blocking in OkHttp's execute() and holding
 * the whole zip in memory, and reports through the activity's runOnUiThread. Network errors, a
 * non-2xx status and an md5 mismatch all surface as one IOException whose message goes to onError.
 * The saved md5 is what marks a folder as current, so it is written last.
 */
package vpn.android.huawei.util.http;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import vpn.android.huawei.model.DownloadModel;
import vpn.android.huawei.util.common.SPUtil;

/**
 * Brings a zip into the app's files: kept as it is when the md5 saved under the model's key is
 * the model's md5, else downloaded, checked against the model's md5, unpacked into the model's
 * folder and its md5 saved. Call download() off the main thread; the callback hears on it.
 */
public class FLHttpDownload {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Activity activity;
    private final DownloadModel model;
    private final DownloadCallBack callBack;

    public FLHttpDownload(Activity activity, DownloadModel model, DownloadCallBack callBack) {
        this.activity = activity;
        this.model = model;
        this.callBack = callBack;
    }

    public void download() {
        File folder = new File(activity.getFilesDir(), model.getSaveFolder());
        // Both must hold: a deleted folder forces a new download even when the saved md5 still
        // matches.
        if (folder.isDirectory() && model.getMd5().equalsIgnoreCase(SPUtil.getString(model.getMd5Key(), ""))) {
            activity.runOnUiThread(callBack::onFinish);
            return;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(model.getFileUrl()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            byte[] zip = response.body().bytes();
            // Checked before anything is written, so a bad download leaves the old folder and the
            // saved md5 untouched.
            if (!md5(zip).equalsIgnoreCase(model.getMd5())) {
                throw new IOException("md5 mismatch");
            }
            // If unzipping fails midway the key keeps its old value, so the next call downloads
            // again and overwrites the partly written files.
            unzip(zip, folder);
            SPUtil.putString(model.getMd5Key(), model.getMd5());
            activity.runOnUiThread(callBack::onFinish);
        } catch (IOException e) {
            activity.runOnUiThread(() -> callBack.onError(e.getMessage()));
        }
    }

    private static void unzip(byte[] zip, File folder) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Makes the parent folders of a file whose directory entry comes later in the zip
                // or is absent.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // ZipInputStream returns -1 at the end of the current entry, so each copy stops at its own
        // entry.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static String md5(byte[] data) {
        try {
            // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits; a digest
            // starting with byte 0x0a gives "0a...", not "a...".
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
