package vpn.android.huawei.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object DeviceIdUtil {

    /**
     * The device's Android ID, sent as the request's macid (a guest account is bound to it).
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun getCurrentTimestampInSeconds(): Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * The language code in use: the one the user chose, else the device's language if the language
     * pack has it, else the pack's first language.
     */
    fun getLocale(): String {
        StorageUtil.getCustomLocale()?.let { return it.code }
        val device = java.util.Locale.getDefault().language
        val codes = StorageUtil.getLocaleDict()?.map { it.code }
        return if (codes.isNullOrEmpty() || device in codes) device else codes.first()
    }
}
