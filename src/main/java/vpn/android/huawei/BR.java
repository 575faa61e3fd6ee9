/*
 * Holds binding-variable ids; only _all, with id 0, is declared here.
 */
package vpn.android.huawei;

public class BR {
  public static final int _all = 0;
}
