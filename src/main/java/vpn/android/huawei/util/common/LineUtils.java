package vpn.android.huawei.util.common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import vpn.android.huawei.NEJumperApplication;

/**
 * Reads the line list unpacked from the line zip (FLHttpDownload, folder "line").
 */
public class LineUtils {

    /** The entry of the line zip that holds the regions JSON array. */
    public static final String XIANLU_FILE = "xianlu.json";

    /**
     * The regions JSON array, or "" when no line zip was unpacked yet.
     */
    public static String getXianlu() {
        File file = new File(new File(NEJumperApplication.Companion.getAppContext().getFilesDir(), "line"), XIANLU_FILE);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
