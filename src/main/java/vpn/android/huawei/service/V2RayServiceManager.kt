package vpn.android.huawei.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import vpn.android.huawei.ILWService
import vpn.android.huawei.LWProfile

/**
 * The new screens' way into LWVpnService: binds it as BaseConn does and starts a tunnel with the
 * given config over the apps chosen in SelectAppActivity ("key.proxy").
 */
object V2RayServiceManager {
    private var service: ILWService? = null
    private var pending: LWProfile? = null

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
        val accelApp = context.getSharedPreferences("nejump_prefs", Context.MODE_PRIVATE)
            .getString("key.proxy", "") ?: ""
        val profile = LWProfile(config, accelApp)
        service?.let {
            it.start(profile)
            return
        }
        pending = profile
        val intent = Intent(context, LWVpnService::class.java)
        intent.action = "vpn.android.huawei.SERVICE"
        context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
}
