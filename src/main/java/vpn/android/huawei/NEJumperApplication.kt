package vpn.android.huawei

import android.app.Application
import android.content.Context
import vpn.android.huawei.config.AppConfig
import vpn.android.huawei.util.LanguageManager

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
        // The texts of the unpacked language pack, for every screen the system may start first.
        AppConfig.LANG?.let { LanguageManager.switchLanguage(it) }
    }
}
