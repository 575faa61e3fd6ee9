package vpn.android.huawei.service.network

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import vpn.android.huawei.util.ad.NewRC4keyUtils

/**
 * Replaces the request's JSON body with its encrypted text, sent as a form body as NoHttpUtils does.
 */
class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body ?: return chain.proceed(request)
        val json = Buffer().also { body.writeTo(it) }.readUtf8()
        val encrypted = NewRC4keyUtils.encryptParams(json)
            .toRequestBody("application/x-www-form-urlencoded".toMediaType())
        return chain.proceed(request.newBuilder().method(request.method, encrypted).build())
    }
}
