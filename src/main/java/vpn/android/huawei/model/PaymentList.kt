/*
 * Wraps the pay methods; the list itself may be null.
 */
package vpn.android.huawei.model

data class PaymentList(
    val list: List<PayType>?
)
