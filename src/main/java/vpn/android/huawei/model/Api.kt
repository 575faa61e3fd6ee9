package vpn.android.huawei.model

/**
 * Route list: the API domains to try in order, and the links the app opens.
 */
data class Api(
    val domain: List<String>,
    val path: Path
) {
    data class Path(val link: Link)

    data class Link(val customer: String)
}
