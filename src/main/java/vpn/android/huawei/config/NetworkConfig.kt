package vpn.android.huawei.config

import vpn.android.huawei.util.StorageUtil

object NetworkConfig {
    /**
     * The API's base URL until a route list names others; the JVM property vpn.api.url sets it.
     */
    var BASE_URL: String = System.getProperty("vpn.api.url") ?: "https://api.vpnservice.example/"

    /**
     * Points the requests at the saved route list: the current URL stays if the list names it,
     * else the list's first domain is taken.
     */
    fun updateApiPathsWithLocal() {
        val domains = StorageUtil.getApi()?.domain?.map { if (it.endsWith("/")) it else "$it/" }
        if (domains.isNullOrEmpty() || BASE_URL in domains) return
        BASE_URL = domains.first()
    }
}
