package vpn.android.huawei.model

/**
 * Language pack: md5 of the zip and the URL to download it from.
 */
data class Locale(
    val md5: String,
    val zip: String
)
