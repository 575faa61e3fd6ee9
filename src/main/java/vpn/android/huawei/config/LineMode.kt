package vpn.android.huawei.config

/**
 * Routing mode; the stored value 0 is global, the default.
 */
enum class LineMode(val value: Int) {
    GLOBAL(0),
    RULE(1)
}
