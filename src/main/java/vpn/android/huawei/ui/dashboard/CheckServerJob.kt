package vpn.android.huawei.ui.dashboard

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tries a TCP connection to the line's test server off the main thread: reachable goes on to the
 * VPN consent, unreachable asks for the connect info again (the tried servers are then ignored).
 */
suspend fun checkServerJob(ip: String?, port: Int, fragment: DashboardFragment) {
    val reachable = withContext(Dispatchers.IO) {
        try {
            Socket().use { it.connect(InetSocketAddress(ip, port), 3000) }
            true
        } catch (e: Exception) {
            false
        }
    }
    if (!fragment.isAdded) return
    if (reachable) fragment.prepareVpn() else fragment.getConnectionInfo()
}
