/*
 * Implements the v2ray library's PacketFlow by writing each packet it is handed, whole, to the
 * wrapped stream; an IOException is caught and that packet is dropped.
 */
package vpn.android.huawei.service;

import java.io.FileOutputStream;
import java.io.IOException;

import v2ray.PacketFlow;

public class MyPackFlow implements PacketFlow {

    private FileOutputStream flowOutputStream;



    public MyPackFlow(FileOutputStream fileOutputStream) {

        this.flowOutputStream = fileOutputStream;

    }



    public void writePacket(byte[] data) {

        try {

            flowOutputStream.write(data);

        } catch (IOException e) {

        }

    }



}
