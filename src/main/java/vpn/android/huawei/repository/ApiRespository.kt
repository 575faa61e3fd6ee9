package vpn.android.huawei.repository

import unnamed.ApiURLListRequest
import unnamed.LangPackageRequest
import unnamed.apiCall
import vpn.android.huawei.model.Api
import vpn.android.huawei.model.Locale

object ApiRespository {
    suspend fun langPackage(): Result<Locale> {
        return apiCall("langpackage error") { langPackage(request = LangPackageRequest()) }
    }

    /**
     * macId is the device id, which every request already sends as its macid.
     */
    suspend fun apiURLList(macId: String): Result<Api> {
        return apiCall("apiurllist error") { apiURLList(request = ApiURLListRequest()) }
    }
}
