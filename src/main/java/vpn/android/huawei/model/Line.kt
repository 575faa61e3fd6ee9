package vpn.android.huawei.model

/**
 * A line the user can connect to; is_free is "1" for a free line and "0" for a VIP line.
 */
data class Line(
    val id: String?,
    val title: String,
    val flag: String,
    val is_free: String,
    val ping: String?
)
