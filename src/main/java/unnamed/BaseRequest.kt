/*
 * Shared request body whose constructor defaults fill in app config values, the device id and the
 * current time.
 */
package unnamed

import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.config.AppConfig
import vpn.android.huawei.util.DeviceIdUtil

open class BaseRequest (
        val brand_id: String = AppConfig.BRAND_ID,
        val type: String = AppConfig.TYPE,
        val channel: String = AppConfig.CHANNEL,
        val version: String = AppConfig.APP_VERSION,
        val macid : String = DeviceIdUtil.getDeviceId(NEJumperApplication.appContext),
        val lang: String = AppConfig.LANG.toString(),
        val timestamp: String = DeviceIdUtil.getCurrentTimestampInSeconds().toString(),
        val package_name: String = AppConfig.APP_PACKAGE_NAME
) {
}
