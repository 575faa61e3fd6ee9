/*
 * Stand-in for the old Decoder.BASE64Encoder library class NewRC4keyUtils calls: encode(byte[])
 * hands on to java.util.Base64 (standard alphabet, no line breaks).
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
