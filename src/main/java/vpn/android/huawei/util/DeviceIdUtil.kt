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
     * The language code in use: the one the user chose, else the device's language.
     */
    fun getLocale(): String {
        return StorageUtil.getCustomLocale()?.code ?: java.util.Locale.getDefault().language
    }
}
