/*
 * Creates Retrofit API services that share one OkHttp client with a 3-second connect timeout and
 * 30-second read and write timeouts. The client runs EncryptInterceptor, then DecryptInterceptor,
 * then a logging interceptor, in the order they are added.
 */
package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import vpn.android.huawei.config.NetworkConfig
import vpn.android.huawei.service.network.DecryptInterceptor
import vpn.android.huawei.service.network.EncryptInterceptor

object NetworkManager {
    var networkIsValid: Boolean = true
    private val okHttpClient: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)  // Set connection timeout
            .readTimeout(30, TimeUnit.SECONDS)    // Set read timeout
            .writeTimeout(30, TimeUnit.SECONDS)   // Set write timeout
            .addInterceptor(EncryptInterceptor())
            .addInterceptor(DecryptInterceptor())
            .also { builder ->
                val logging = HttpLoggingInterceptor()
                // BASIC logs only the request and response lines, not headers or bodies.
                logging.level = HttpLoggingInterceptor.Level.BASIC
                builder.addInterceptor(logging)
            }
            .build()

    // A new Retrofit is built on each access so the current base URL is used
    private val retrofit: Retrofit
        get() = Retrofit.Builder()
            .baseUrl(NetworkConfig.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Each call rebuilds Retrofit through the getter, so services created before a base URL change
     * keep using the old URL.
     */
    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }
}
