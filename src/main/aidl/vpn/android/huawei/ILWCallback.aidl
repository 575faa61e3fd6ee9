package vpn.android.huawei;

interface ILWCallback {
    void stateChanged(int state, String msg);
    void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal);
}
