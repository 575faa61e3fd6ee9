package vpn.android.huawei

import android.app.Application
import android.content.Context

/**
 * The one Application. Its context is what the storage, requests and toasts reach for.
 */
class NEJumperApplication : Application() {

    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        AppLoader.init()
    }
}
