/*
 * Declares the API's POST endpoints for Retrofit, each a suspend call that takes one request body
 * and returns the raw Response around an ApiResponse envelope. Callers such as apiCall turn that
 * into a Result, where both the HTTP status and the envelope's code decide success. An error reply
 * therefore comes back as a Response rather than an exception, while a network failure still
 * throws. Paths are relative and resolve against the base URL the Retrofit instance was built
 * with.
 */
package vpn.android.huawei.service.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.ApiResponse
import unnamed.ApiURLListRequest
import unnamed.ChangePasswordRequest
import unnamed.ConnectConfigRequest
import unnamed.LangPackageRequest
import unnamed.LinesRequest
import unnamed.LoginRequest
import unnamed.OrderCheckRequest
import unnamed.OrderCreateRequest
import unnamed.PackageRequest
import unnamed.PaymentRequest
import unnamed.PromotionRequest
import unnamed.ReceiveRequest
import unnamed.UpgradeRequest
import unnamed.User
import unnamed.UserInfoRequest
import vpn.android.huawei.model.Api
import vpn.android.huawei.model.ConnectConfig
import vpn.android.huawei.model.Goods
import vpn.android.huawei.model.Line
import vpn.android.huawei.model.Locale
import vpn.android.huawei.model.Order
import vpn.android.huawei.model.OrderCheck
import vpn.android.huawei.model.PaymentList
import vpn.android.huawei.model.Promotion
import vpn.android.huawei.model.Upgrade

/**
 * The API: every call posts its request (encrypted by EncryptInterceptor) and gets the envelope
 * back (decrypted by DecryptInterceptor).
 */
interface ApiService {
    /**
     * Returns the route list, the same Api type whose domains
     * NetworkConfig.updateApiPathsWithLocal reads back from storage.
     */
    @POST("api/apiurllist")
    suspend fun apiURLList(@Body request: ApiURLListRequest): Response<ApiResponse<Api>>

    @POST("api/langpackage")
    suspend fun langPackage(@Body request: LangPackageRequest): Response<ApiResponse<Locale>>

    @POST("api/upgrade")
    suspend fun upgrade(@Body request: UpgradeRequest): Response<ApiResponse<Upgrade>>

    @POST("api/login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<User>>

    /**
     * Register reuses LoginRequest, and UserRepository passes an empty token with it.
     */
    @POST("api/register")
    suspend fun register(@Body request: LoginRequest): Response<ApiResponse<User>>

    @POST("api/userinfo")
    suspend fun userInfo(@Body request: UserInfoRequest): Response<ApiResponse<User>>

    @POST("api/lines")
    suspend fun lines(@Body request: LinesRequest): Response<ApiResponse<List<Line>>>

    @POST("api/connect")
    suspend fun connect(@Body request: ConnectConfigRequest): Response<ApiResponse<ConnectConfig>>

    @POST("api/receive")
    suspend fun receive(@Body request: ReceiveRequest): Response<ApiResponse<User>>

    /**
     * UserRepository.password calls this directly rather than through apiCall, so a reply with no
     * data still counts as a success.
     */
    @POST("api/password")
    suspend fun password(@Body request: ChangePasswordRequest): Response<ApiResponse<Any>>

    @POST("api/promotion")
    suspend fun promotion(@Body request: PromotionRequest): Response<ApiResponse<Promotion>>

    @POST("api/payment")
    suspend fun payment(@Body request: PaymentRequest): Response<ApiResponse<PaymentList>>

    /**
     * package is a Kotlin keyword and can't name a function unquoted, so the method ends in an
     * underscore while the path stays api/package.
     */
    @POST("api/package")
    suspend fun package_(@Body request: PackageRequest): Response<ApiResponse<List<Goods>>>

    @POST("api/ordercreate")
    suspend fun orderCreate(@Body request: OrderCreateRequest): Response<ApiResponse<Order>>

    @POST("api/ordercheck")
    suspend fun orderCheck(@Body request: OrderCheckRequest): Response<ApiResponse<OrderCheck>>
}
