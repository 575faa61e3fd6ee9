/*
 * Requests 1002 through FLHttp from the stub server, then builds a DownloadModel from the
 * line_zip_info in the reply and downloads it with FLHttpDownload. The tests check the zip's md5,
 * the unpacked xianlu.json as read through LineUtils, and the md5 saved under key.us_line_md5.
 * When the same md5 is already saved, a second download must finish from the unpacked copy. A
 * model whose md5 differs from the zip must fail, leaving nothing unpacked or saved. The result
 * array carries each callback's outcome to the test thread: every helper waits until it is
 * non-null, and lineZip resets it.
 */
package vpn.android.huawei.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;
import vpn.android.huawei.LegacyServer;
import vpn.android.huawei.model.DownloadModel;
import vpn.android.huawei.util.common.LineUtils;
import vpn.android.huawei.util.common.SPUtil;

/**
 * Request 1002 and the line zip: md5 check, unpacking, and the copy kept while its md5 holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LineZipTest {

    private StubServer server;
    private Activity activity;
    /**
     * It is a one-element array so the anonymous callbacks can write to it while
     * LegacyServer.await polls it.
     */
    private final String[] result = new String[1];

    @Before
    public void setUp() {
        // Starting the server sets vpn.legacy.url, which is how FLHttp and FLHttpDownload find it,
        // and tearDown clears that property again.
        server = LegacyServer.start();
        // The activity's files dir is where the line folder gets unpacked.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LegacyServer.stop(server);
    }

    private DownloadModel lineZip() throws Exception {
        new FLHttp(1002, new RequestCallBack() {
            @Override
            public void requestSuccess(int what, String r) {
                result[0] = r;
            }

            @Override
            public void requestFailed(int what, String r) {
                // The "failed " prefix still ends the wait, and the JSON parse that follows then
                // throws, which fails the test.
                result[0] = "failed " + r;
            }
        }).request();
        LegacyServer.await(() -> result[0] != null);
        org.json.JSONObject info = new org.json.JSONObject(result[0]).getJSONObject("data").getJSONObject("line_zip_info");
        DownloadModel model = new DownloadModel();
        model.setMd5(info.getString("line_zip_md5"));
        model.setMd5Key("key.us_line_md5");
        model.setSaveFolder("line");
        model.setFileUrl(info.getString("line_zip_url"));
        // The result is cleared so that download waits for its own outcome.
        result[0] = null;
        return model;
    }

    private void download(DownloadModel model) {
        // The download blocks on its own thread while this thread keeps the main looper running,
        // since that is where the callbacks arrive.
        new Thread(() -> new FLHttpDownload(activity, model, new DownloadCallBack() {
            @Override
            public void onFinish() {
                result[0] = "finish";
            }

            @Override
            public void onError(String msg) {
                result[0] = msg;
            }
        }).download()).start();
        LegacyServer.await(() -> result[0] != null);
    }

    @Test
    public void zipIsCheckedUnpackedAndKeptWhileItsMd5Holds() throws Exception {
        DownloadModel model = lineZip();
        download(model);
        assertEquals("finish", result[0]);
        assertEquals(model.getMd5(), SPUtil.getString("key.us_line_md5", ""));
        JSONArray regions = new JSONArray(LineUtils.getXianlu());
        assertEquals("United States", regions.getJSONObject(0).getString("line_region_name"));

        // Same md5 saved: the unpacked copy is used, nothing is fetched.
        Files.write(new File(activity.getFilesDir(), "line/xianlu.json").toPath(), "[]".getBytes());
        // Nothing answers on this port, so finishing shows that nothing was fetched, and the "[]"
        // just written shows that the existing copy was read.
        model.setFileUrl("http://127.0.0.1:9/none.zip");
        result[0] = null;
        download(model);
        assertEquals("finish", result[0]);
        assertEquals("[]", LineUtils.getXianlu());
    }

    @Test
    public void zipWhoseMd5DiffersIsRefused() throws Exception {
        DownloadModel model = lineZip();
        // Any digest other than the served zip's will do here.
        model.setMd5("0123456789abcdef0123456789abcdef");
        download(model);
        assertEquals("md5 mismatch", result[0]);
        // A refused zip leaves no line folder behind and no md5 saved.
        assertFalse(new File(activity.getFilesDir(), "line").exists());
        assertTrue(SPUtil.getString("key.us_line_md5", "").isEmpty());
    }
}
