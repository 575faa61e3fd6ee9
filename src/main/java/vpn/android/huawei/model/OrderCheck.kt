package vpn.android.huawei.model

import unnamed.User

/**
 * An order check answers with the user's refreshed info.
 */
data class OrderCheck(
    val userInfo: User
)
