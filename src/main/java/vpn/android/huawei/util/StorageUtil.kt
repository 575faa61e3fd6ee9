/*
 * Keeps the app's session and settings in one private SharedPreferences file and hands them to the
 * rest of the app through a single shared object. Objects such as the user, API info, lines,
 * connect config and locales are stored as Gson JSON strings under fixed keys. The token and the
 * line mode are stored as plain values. Each getter reads the store again on every call, and most
 * getters turn a missing key or unparsable JSON into null. Login and VIP checks are built on top
 * of these reads.
 */
package vpn.android.huawei.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.User
import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.config.LineMode
import vpn.android.huawei.model.Api
import vpn.android.huawei.model.ConnectConfig
import vpn.android.huawei.model.Line
import vpn.android.huawei.model.Locale
import vpn.android.huawei.model.LocaleDict

object StorageUtil {

    private const val PREFS_NAME = "nejump_prefs"
    /**
     * The preferences are opened once, when the object is first touched, so
     * NEJumperApplication.appContext must already be usable by then.
     */
    private val prefs: SharedPreferences =
        NEJumperApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    private const val KEY_USER = "user_info"
    private const val KEY_LANGUAGE = "language_info"

    private const val KEY_CUSTOM_LOCALE = "custom_locale_info"
    private const val KEY_LOCALE = "locale_info"
    private const val KEY_TOKEN = "user_token"
    private const val KEY_API = "api_info"
    private const val KEY_LINE = "line_info"
    private const val KEY_CUSTOMLINE = "custom_lines_info"
    private const val KEY_ALLLINE = "lines_info"
    private const val KEY_CONFIG = "line_config"
    private const val KEY_MODE = "user_mode"

    val user: User? @JvmName("user") get() = getUser()
    val token: String? @JvmName("token") get() = getToken()
    val customLine: Line? @JvmName("customLine") get() = getCustomLine()
    val userMode: Int @JvmName("userMode") get() = getUserMode()

    fun saveUser(user: User) {
        // The core-ktx edit block applies asynchronously by default. Reads in the same process
        // still see the new value at once.
        prefs.edit {
            putString(KEY_USER, gson.toJson(user))
        }
    }

    fun getUser(): User? {
        val json = prefs.getString(KEY_USER, null)
        return try {
            // Gson returns null for a null string, so a missing key yields null. Malformed JSON is
            // caught and also yields null.
            gson.fromJson(json, User::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveApi(api: Api) {
        prefs.edit {
            putString(KEY_API, gson.toJson(api))
        }
    }

    fun getApi(): Api? {
        val json = prefs.getString(KEY_API, null)
        return try {
            gson.fromJson(json, Api::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveToken(token: String) {
        prefs.edit {
            putString(KEY_TOKEN, token)
        }
    }

    fun getToken(): String? {
        return prefs.getString(KEY_TOKEN, null)
    }

    fun isVipValid(): Boolean {
        // A user counts as VIP only if all three checks below pass; any failure returns false at
        // once.
        val user: User = getUser() ?: return false

        if (user.usertype == null || user.usertype == "0") {
            return false
        }

        // A null left_time counts as 0, and the value must be above 600. For example, 600 fails
        // and 601 passes.
        if ((user.left_time ?: 0) <= 600) {
            return false
        }

        // The all-zero timestamp is treated the same as having no VIP time.
        if (user.vip_time.isNullOrEmpty() || user.vip_time == "0000-00-00 00:00:00") {
            return false
        }

        return true
    }

    fun clearAll() {
        // Removes every key in the file, including the custom locale that clearUserData keeps.
        prefs.edit { clear() }
    }

    /**
     * With true, this removes the listed keys but leaves KEY_CUSTOM_LOCALE in place. With false,
     * only the token goes, so isLoggedIn turns false while getUser still returns the saved
     * profile.
     */
    fun clearUserData(clearAll: Boolean = false) {
        if (clearAll) {
            prefs.edit {
                remove(KEY_USER)
                remove(KEY_TOKEN)
                remove(KEY_API)
                remove(KEY_LINE)
                remove(KEY_ALLLINE)
                remove(KEY_CUSTOMLINE)
                remove(KEY_CONFIG)
                remove(KEY_MODE)
                remove(KEY_LOCALE)
                remove(KEY_LANGUAGE)
            }
        } else {
            prefs.edit {
                remove(KEY_TOKEN)
            }
        }

    }

    fun saveCurrentConfig(config: ConnectConfig) {
        prefs.edit {
            putString(KEY_CONFIG, gson.toJson(config))
        }
    }

    fun getCurrentConfig(): ConnectConfig? {
        val json = prefs.getString(KEY_CONFIG, null)
        return try {
            gson.fromJson(json, ConnectConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getUserMode(): Int {
        // Returns LineMode.GLOBAL's value when no mode has ever been saved.
        return prefs.getInt(KEY_MODE, LineMode.GLOBAL.value) // 默认返回 0
    }

    fun saveUserMode(mode: LineMode) {
        prefs.edit {
            putInt(KEY_MODE, mode.value)
        }
    }

    fun saveLocaleDict(language: List<LocaleDict>) {
        prefs.edit {
            putString(KEY_LANGUAGE, gson.toJson(language))
        }
    }

    fun getLocaleDict(): List<LocaleDict>? {
        val json = prefs.getString(KEY_LANGUAGE, null) ?: return null
        // There is no try here, so malformed JSON throws to the caller instead of returning null.
        return gson.fromJson(json, object : TypeToken<List<LocaleDict>>() {}.type)
    }

    fun saveLocale(locale: Locale) {
        prefs.edit {
            putString(KEY_LOCALE, gson.toJson(locale))
        }
    }

    fun getLocale(): Locale? {
        val json = prefs.getString(KEY_LOCALE, null) ?: return null
        return try {
            val localeType = object : TypeToken<Locale>() {}.type
            val locale: Locale = gson.fromJson(json, localeType)
            locale
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveCustomLocale(locale: LocaleDict) {
        prefs.edit {
            putString(KEY_CUSTOM_LOCALE, gson.toJson(locale))
        }
    }

    fun getCustomLocale(): LocaleDict? {
        val json = prefs.getString(KEY_CUSTOM_LOCALE, null)
        return try {
            gson.fromJson(json, LocaleDict::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveLines(lines: List<Line>) {
        prefs.edit {
            putString(KEY_ALLLINE, gson.toJson(lines))
        }
    }


    fun getLines(): List<Line>? {
        val json = prefs.getString(KEY_ALLLINE, null) ?: return null
        return try {
            // The TypeToken keeps the Line element type that erasure would lose. Without it, Gson
            // would build maps instead of Line objects.
            val listType = object : TypeToken<List<Line>>() {}.type
            val lines: List<Line> = gson.fromJson(json, listType)
            lines
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    fun saveCustomLine(line: Line) {
        prefs.edit {
            putString(KEY_CUSTOMLINE, gson.toJson(line))
        }
    }

    fun getCustomLine(): Line? {
        val json = prefs.getString(KEY_CUSTOMLINE, null)
        return try {
            gson.fromJson(json, Line::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun isLoggedIn(): Boolean {
        // Only checks that a token is present. Any saved string, even an empty one, counts as
        // logged in.
        return getToken() != null
    }
}
