package vpn.android.huawei;

import vpn.android.huawei.ILWCallback;
import vpn.android.huawei.LWProfile;

interface ILWService {
    int getState();
    void start(in LWProfile profile);
    void stop();
    void registerCallback(ILWCallback callback);
    void unregisterCallback(ILWCallback callback);
}
