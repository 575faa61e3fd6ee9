/*
 * Single no-argument callback, so an implementation can react when a caller invokes
 * errorAndClosed.
 */
package vpn.android.huawei.util.ad;

public interface OnAdErrorAndClosed {
        void errorAndClosed();
}
