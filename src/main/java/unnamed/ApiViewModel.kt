/*
 * Exposes four network loads to the UI as read-only LiveData streams. Each public method starts a
 * coroutine in viewModelScope, sets the shared loading flag, awaits one repository call and writes
 * its Result into the matching private MutableLiveData. The flag is cleared in finally whichever
 * way the call ends.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import vpn.android.huawei.model.Api
import vpn.android.huawei.model.Locale
import vpn.android.huawei.model.Upgrade
import vpn.android.huawei.repository.ApiRespository
import vpn.android.huawei.repository.UpgradeRespository

class ApiViewModel : ViewModel() {
    /**
     * The repositories are objects referenced directly rather than constructed, so every instance
     * of this view model uses the same ones.
     */
    private val apiRespository = ApiRespository
    private val userRepository = UserRepository
    private val upgradeRespository = UpgradeRespository
    /**
     * Mutable holders stay private; the getters below hand out only read-only LiveData views.
     */
    private val _apiRequest = MutableLiveData<Result<Api>>()
    private val _langPackageRequest = MutableLiveData<Result<Locale>>()
    private val _loginResult = MutableLiveData<Result<User>>()
    private val _upgradeRequest = MutableLiveData<Result<Upgrade>>()


    val langPackageRequest: LiveData<Result<Locale>> get() {
        return _langPackageRequest
    }


    val upgradeRequest: LiveData<Result<Upgrade>> get() {
        return _upgradeRequest
    }

    val loginResult: LiveData<Result<User>> get() {
        return _loginResult
    }

    val apiRequest: LiveData<Result<Api>> get() {
        return _apiRequest
    }

    /**
     * One flag serves all four loaders: it is set true before each repository call and false after
     * it.
     */
    private val _loading = MutableLiveData<Boolean>()

    fun langPackage() {
        viewModelScope.launch {
            _loading.value = true
            try {
                // Setting value directly works here because viewModelScope launches on the main
                // thread.
                _langPackageRequest.value = apiRespository.langPackage()
            } finally {
                _loading.value = false
            }
        }
    }

    fun autologin(username: String, password: String, token: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                // Credentials and token go straight to the login call, and the outcome is
                // published on loginResult.
                _loginResult.value = userRepository.login(username, password, token)
            } finally {
                _loading.value = false
            }
        }
    }
    fun upgrade() {
        viewModelScope.launch {
            _loading.value = true
            try {
                _upgradeRequest.value = upgradeRespository.upgrade()
            } finally {
                _loading.value = false
            }
        }
    }
    fun apiUrlList(macId: String) {
        viewModelScope.launch {
            _loading.value = true // 开始加载状态
            try {
                // The given macId is forwarded to the URL-list call, and the outcome is published
                // on apiRequest.
                _apiRequest.value = apiRespository.apiURLList(macId)
            } finally {
                _loading.value = false // 在这里结束加载状态
            }
        }
    }
}
