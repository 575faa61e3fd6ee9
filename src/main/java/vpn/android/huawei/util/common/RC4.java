package vpn.android.huawei.util.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Plain RC4 (key scheduling over the key's UTF-8 bytes, then the keystream XORed over the data).
 */
public class RC4 {

    /**
     * @return the RC4 of the data's UTF-8 bytes, Base64 encoded without line breaks
     */
    public static String encryptRC4(String data, String key) {
        return Base64.encodeToString(rc4(key, data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static byte[] decryptRC4(byte[] data, String key) {
        return rc4(key, data);
    }

    private static byte[] rc4(String key, byte[] data) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
