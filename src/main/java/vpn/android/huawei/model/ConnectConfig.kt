package vpn.android.huawei.model

/**
 * Connect info for a line: the v2ray config and the address to test first. A non-null type means
 * the connection was refused.
 */
data class ConnectConfig(
    val config: String,
    val type: String?,
    val test: Test,
    val ignore_server_ids: String?
) {
    data class Test(
        val server_ip: String?,
        val server_port: Int
    )
}
