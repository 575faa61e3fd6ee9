package unnamed

import retrofit2.Response
import vpn.android.huawei.service.network.ApiService

/**
 * One API call in MiscRepository's form: a success only when the HTTP call succeeds and the reply's
 * code is 0; otherwise a failure with the reply's message (or [error]). A network failure or a
 * reply without data arrives as a failure too.
 */
suspend fun <T> apiCall(error: String, call: suspend ApiService.() -> Response<ApiResponse<T>>): Result<T> {
    return try {
        val response = NetworkManager.createService(ApiService::class.java).call()
        if (response.isSuccessful && response.body()?.code == 0) {
            Result.success(response.body()?.data!!)
        } else {
            Result.failure(Exception(response.body()?.message ?: error))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
