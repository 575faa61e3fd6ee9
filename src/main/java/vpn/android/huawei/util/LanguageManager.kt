package vpn.android.huawei.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.zip.ZipFile
import org.greenrobot.eventbus.EventBus
import vpn.android.huawei.NEJumperApplication
import vpn.android.huawei.model.LocaleDict

/**
 * The app's texts, from the language pack the splash downloads: config.json lists the languages,
 * and <code>.json maps each text key to its text in that language.
 */
object LanguageManager {

    private val gson = Gson()
    private val langDir: File
        get() = File(NEJumperApplication.appContext.filesDir, "lang")
    private var texts: Map<String, String> = emptyMap()

    /**
     * The text for the key in the current language; a key the pack lacks answers itself.
     */
    fun translate(key: String): String {
        return texts[key] ?: key
    }

    /**
     * Loads the texts of the language with this code from the unpacked pack and tells the open
     * screens (ClassEvent SWITCHLANG), which re-label.
     */
    fun switchLanguage(code: String) {
        val file = File(langDir, "$code.json")
        if (!file.exists()) {
            return
        }
        texts = gson.fromJson(file.readText(), object : TypeToken<Map<String, String>>() {}.type)
        EventBus.getDefault().post(ClassEvent(ClassEvent.EventType.SWITCHLANG))
    }

    /**
     * Unpacks the language zip into the app's files dir and saves its list of languages.
     */
    fun unzipAndReadLangConfig(path: String) {
        langDir.mkdirs()
        ZipFile(path).use { zip ->
            for (entry in zip.entries()) {
                if (entry.isDirectory) continue
                val out = File(langDir, File(entry.name).name)
                zip.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
            }
        }
        val config = File(langDir, "config.json")
        val list: List<LocaleDict> =
            gson.fromJson(config.readText(), object : TypeToken<List<LocaleDict>>() {}.type)
        StorageUtil.saveLocaleDict(list)
    }
}
