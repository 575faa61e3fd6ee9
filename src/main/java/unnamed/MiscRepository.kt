package unnamed

import vpn.android.huawei.model.Promotion
import vpn.android.huawei.service.network.ApiService

object MiscRepository {
    suspend fun promotion():Result<Promotion>{
        return try {
            val apiService = NetworkManager.createService(ApiService::class.java)
            val response = apiService.promotion(request = PromotionRequest())
            // An HTTP success is not enough; the body's own code must also be 0.
            if (response.isSuccessful && response.body()?.code == 0) {
                // A null data field throws here and is returned as a failure below.
                Result.success(response.body()?.data!!)
            } else {
                Result.failure(Exception(response.body()?.message ?: "promotion error"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
