package vpn.android.huawei.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import vpn.android.huawei.ILWService
import vpn.android.huawei.LWProfile
import vpn.android.huawei.util.common.SPUtil

/**
 * The new screens' way into LWVpnService: binds it as BaseConn does and starts a tunnel with the
 * given config over the apps chosen in SelectAppActivity ("key.proxy").
 */
object V2RayServiceManager {
    private var service: ILWService? = null
    private var pending: LWProfile? = null
    /** The application that holds the binding (a new one must bind anew). */
    private var boundBy: Context? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            service = ILWService.Stub.asInterface(binder)
            pending?.let { service?.start(it) }
            pending = null
        }

        override fun onServiceDisconnected(name: ComponentName) {
            service = null
        }
    }

    fun startV2Ray(context: Context, config: String) {
        val app = context.applicationContext
        val profile = LWProfile(config, SPUtil.getString("key.proxy", ""))
        val bound = service
        if (bound != null && boundBy === app) {
            bound.start(profile)
            return
        }
        pending = profile
        boundBy = app
        val intent = Intent(app, LWVpnService::class.java)
        intent.action = "vpn.android.huawei.SERVICE"
        app.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
}
