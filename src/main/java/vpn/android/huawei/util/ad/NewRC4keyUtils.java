/*
 * Converts request parameters to and from the server's format by pairing Base64 with the RC4
 * helper under one fixed key. encryptParams Base64-encodes the text, then RC4-encrypts it.
 * decryptParams reverses this: Base64-decode, RC4-decrypt, Base64-decode again. Each returns an
 * empty string when a step throws.
 */
package vpn.android.huawei.util.ad;

import Decoder.BASE64Encoder;

import android.util.Base64;

import vpn.android.huawei.util.common.RC4;

public class NewRC4keyUtils {

    /**
     * 加密
     *
     * @param params 参数
     * @return 加密后的参数
     */
    public static String encryptParams(String params) {
        String result = "";
        try {
            String encoded = new BASE64Encoder().encode(params.getBytes());
            result = RC4.encryptRC4(encoded, "RC4_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解密
     *
     * @param params 服务端返回的参数
     * @return 解密后的参数
     */
    public static String decryptParams(String params) {
        String result = "";
        try {
            // The outer Base64 layer is removed first because decryptRC4 is given raw bytes here.
            byte[] decrypted = RC4.decryptRC4(Base64.decode(params, Base64.DEFAULT), "RC4_KEY_PLACEHOLDER");
            result = new String(Base64.decode(new String(decrypted), Base64.DEFAULT));
        } catch (Exception e) {
        }
        return result;
    }

}
