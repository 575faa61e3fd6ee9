/*
 * Wraps the server's promotion, lines, connect, payment, package and order-check endpoints as
 * suspend functions that return Result. promotion builds its own ApiService from NetworkManager
 * and checks the response itself. The other methods pass apiCall a fallback error message and a
 * call that builds the matching request object.
 */
package unnamed

import vpn.android.huawei.model.ConnectConfig
import vpn.android.huawei.model.Goods
import vpn.android.huawei.model.Line
import vpn.android.huawei.model.Order
import vpn.android.huawei.model.OrderCheck
import vpn.android.huawei.model.PaymentList
import vpn.android.huawei.model.Promotion
import vpn.android.huawei.service.network.ApiService

object MiscRepository {
    suspend fun promotion():Result<Promotion>{
        return try {
            val apiService = NetworkManager.createService(ApiService::class.java)
            val response = apiService.promotion(request = PromotionRequest())
            // Success needs both an HTTP 2xx status and a body code of 0; for example, HTTP 200
            // with code 1 becomes a failure.
            if (response.isSuccessful && response.body()?.code == 0) {
                // A null data field makes !! throw, and the catch below turns that into a failure.
                Result.success(response.body()?.data!!)
            } else {
                // Uses the fixed text when there is no body or no message.
                Result.failure(Exception(response.body()?.message ?: "promotion error"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun lines(): Result<List<Line>> {
        return apiCall("lines error") { lines(request = LinesRequest()) }
    }

    suspend fun connect(lineId: String, token: String, mode: String, ignoreServerIds: String): Result<ConnectConfig> {
        return apiCall("connect error") { connect(request = ConnectConfigRequest(lineId, mode, token, ignoreServerIds)) }
    }

    suspend fun payment(token: String): Result<PaymentList> {
        return apiCall("payment error") { payment(request = PaymentRequest(token)) }
    }

    suspend fun package_(token: String): Result<List<Goods>> {
        return apiCall("package error") { package_(request = PackageRequest(token)) }
    }

    suspend fun orderCreate(token: String, packageId: String, payTypeId: String): Result<Order> {
        return apiCall("ordercreate error") { orderCreate(request = OrderCreateRequest(token, packageId, payTypeId)) }
    }

    suspend fun orderCheck(token: String, orderNo: String): Result<OrderCheck> {
        return apiCall("ordercheck error") { orderCheck(request = OrderCheckRequest(token, orderNo)) }
    }
}
