package vpn.android.huawei.model

/**
 * A created order: its number and the pay page to open.
 */
data class Order(
    val order_no: String?,
    val param: Param?
) {
    data class Param(val url: String?)
}
