package vpn.android.huawei.model

/**
 * A package on sale; hot "1" marks it as the recommended one.
 */
data class Goods(
    val id: String?,
    val name: String,
    val currency: String,
    val money: String,
    val original_money: String,
    val hot: String?
)
