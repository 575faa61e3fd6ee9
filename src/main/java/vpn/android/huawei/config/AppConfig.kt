package vpn.android.huawei.config

import vpn.android.huawei.util.DeviceIdUtil

/**
 * What every request of the API names about this app. LANG is the language code in use: from the
 * start the chosen or the device's language (so a later start applies it), set again once the
 * language pack is read or a language is chosen.
 */
object AppConfig {
    const val BRAND_ID = "19"
    const val TYPE = "android"
    const val CHANNEL = "HMS-Global"
    const val APP_VERSION = "1.0.0"
    const val APP_PACKAGE_NAME = "vpn.android.huawei"
    var LANG: String? = DeviceIdUtil.getLocale()
}
