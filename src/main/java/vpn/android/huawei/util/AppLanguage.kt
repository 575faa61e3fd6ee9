package vpn.android.huawei.util

/** The earlier screens' name for [LanguageManager.translate]. */
object AppLanguage {
    @JvmStatic
    fun getString(key: String): String = LanguageManager.translate(key)
}
