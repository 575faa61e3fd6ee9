package vpn.android.huawei.model

/**
 * Upgrade check: up == 1 means a newer version exists; force "1" means it cannot be skipped.
 */
data class Upgrade(
    val up: Int,
    val force: String?,
    val summary: String?,
    val down_load_url: String?
)
