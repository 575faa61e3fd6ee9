package vpn.android.huawei.config

/**
 * What every request of the API names about this app. LANG is the language code in use, set once
 * the language pack is read or a language is chosen.
 */
object AppConfig {
    const val BRAND_ID = "19"
    const val TYPE = "android"
    const val CHANNEL = "HMS-Global"
    const val APP_VERSION = "1.0.0"
    const val APP_PACKAGE_NAME = "vpn.android.huawei"
    var LANG: String? = null
}
