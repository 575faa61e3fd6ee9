/*
 * The token defaults to StorageUtil.getToken().toString(), evaluated afresh at each construction
 * that omits it.
 */
package unnamed

import vpn.android.huawei.util.StorageUtil

data class PromotionRequest(
    val token: String = StorageUtil.getToken().toString()
) : BaseRequest()
