/*
 * Asks the API whether a newer version exists, wrapped by apiCall into a Result.
 */
package vpn.android.huawei.repository

import unnamed.UpgradeRequest
import unnamed.apiCall
import vpn.android.huawei.model.Upgrade

object UpgradeRespository {
    suspend fun upgrade(): Result<Upgrade> {
        return apiCall("upgrade error") { upgrade(request = UpgradeRequest()) }
    }
}
