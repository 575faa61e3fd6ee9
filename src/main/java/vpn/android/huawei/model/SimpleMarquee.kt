package vpn.android.huawei.model

/**
 * One marquee entry: its text, linking to link_url.
 */
data class SimpleMarquee(
    val link_url: String,
    val text: String
)
