package vpn.android.huawei.model

/**
 * One language of the pack (its config.json): shown label, language code, flag image name.
 */
data class LocaleDict(
    val label: String,
    val code: String,
    val flag: String
)
