/*
 * Wraps marquee entries; the list itself may be null.
 */
package vpn.android.huawei.model

data class Promotion(
    val marquee: List<SimpleMarquee>?
)
