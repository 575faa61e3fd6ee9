/*
 * Single-method callback that hands one boolean result to the implementation through onRewarded.
 */
package vpn.android.huawei.util.ad;

public interface OnRewardedADInterface {
  void onRewarded(boolean result);
}
