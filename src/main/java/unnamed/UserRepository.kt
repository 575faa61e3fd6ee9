package unnamed

import vpn.android.huawei.service.network.ApiService

object UserRepository {
    /**
     * Login by token when one is given, else by username and password; with all three empty, a
     * guest login for this device.
     */
    suspend fun login(username: String, password: String, token: String): Result<User> {
        return apiCall("login error") { login(request = LoginRequest(username, password, token)) }
    }

    suspend fun register(username: String, password: String): Result<User> {
        return apiCall("register error") { register(request = LoginRequest(username, password, "")) }
    }

    suspend fun userInfo(token: String): Result<User> {
        return apiCall("userinfo error") { userInfo(request = UserInfoRequest(token)) }
    }

    suspend fun receive(token: String): Result<User> {
        return apiCall("receive error") { receive(request = ReceiveRequest(token)) }
    }

    /**
     * The reply's data carries nothing the app reads, so it may be absent.
     */
    suspend fun password(oldPwd: String, newPwd: String, token: String): Result<Any?> {
        return try {
            val apiService = NetworkManager.createService(ApiService::class.java)
            val response = apiService.password(request = ChangePasswordRequest(oldPwd, newPwd, token))
            if (response.isSuccessful && response.body()?.code == 0) {
                Result.success(response.body()?.data)
            } else {
                Result.failure(Exception(response.body()?.message ?: "password error"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
