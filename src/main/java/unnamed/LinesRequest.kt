/*
 * Lines request whose token defaults to the stored token at construction.
 */
package unnamed

import vpn.android.huawei.util.StorageUtil

data class LinesRequest(
    val token: String = StorageUtil.getToken().toString()
) : BaseRequest()
