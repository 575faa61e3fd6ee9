package vpn.android.huawei.model

/**
 * A way to pay: call_type "webview" opens the pay page; logo "wechat" picks the WeChat button.
 */
data class PayType(
    val id: String?,
    val title: String,
    val call_type: String?,
    val logo: String?
)
