package vpn.android.huawei.service.network

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import vpn.android.huawei.util.ad.NewRC4keyUtils

/**
 * Replaces a successful reply's encrypted body with the JSON it holds.
 */
class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        if (!response.isSuccessful) return response
        val json = NewRC4keyUtils.decryptParams(body.string())
        return response.newBuilder().body(json.toResponseBody("application/json".toMediaType())).build()
    }
}
