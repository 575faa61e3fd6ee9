/*
 * Declares an empty public class with no fields or methods of its own.
 */
package vpn.android.huawei;

public class DataBindingTriggerClass {
}
