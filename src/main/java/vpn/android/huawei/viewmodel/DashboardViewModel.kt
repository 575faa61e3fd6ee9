/*
 * Each public method launches one coroutine in viewModelScope that calls a repository and stores
 * the returned Result in the matching LiveData, where observers read success or failure.
 * viewModelScope runs on the main thread, so setting value directly is allowed, and it is
 * cancelled when the ViewModel is cleared, dropping results that would arrive later. Calls are not
 * merged: two calls to one method run side by side and the one that finishes last sets the value.
 */
package vpn.android.huawei.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import unnamed.MiscRepository
import unnamed.User
import unnamed.UserRepository
import vpn.android.huawei.model.ConnectConfig
import vpn.android.huawei.model.Line
import vpn.android.huawei.model.Promotion

/**
 * The home tab's requests (also used by the line, profile and password screens). Each result
 * arrives in its LiveData, failures included.
 */
class DashboardViewModel : ViewModel() {
    /**
     * The repositories are shared objects, so every instance of this ViewModel uses the same ones.
     */
    private val userRepository = UserRepository
    private val miscRepository = MiscRepository

    private val _lineResult = MutableLiveData<Result<List<Line>>>()
    private val _configResult = MutableLiveData<Result<ConnectConfig>>()
    private val _userInfoResult = MutableLiveData<Result<User>>()
    private val _receiveResult = MutableLiveData<Result<User>>()
    private val _promotionResult = MutableLiveData<Result<Promotion>>()
    private val _passwordResult = MutableLiveData<Result<Any?>>()

    /**
     * Exposed read-only so screens observe results but cannot set them.
     */
    val lineResult: LiveData<Result<List<Line>>> get() = _lineResult
    val configResult: LiveData<Result<ConnectConfig>> get() = _configResult
    val userInfoResult: LiveData<Result<User>> get() = _userInfoResult
    val receiveResult: LiveData<Result<User>> get() = _receiveResult
    val promotionResult: LiveData<Result<Promotion>> get() = _promotionResult
    val passwordResult: LiveData<Result<Any?>> get() = _passwordResult

    /**
     * LiveData keeps the last value, so an observer attached after the reply still gets it.
     */
    fun userInfo(token: String) {
        viewModelScope.launch {
            _userInfoResult.value = userRepository.userInfo(token)
        }
    }

    fun lineList() {
        viewModelScope.launch {
            _lineResult.value = miscRepository.lines()
        }
    }

    fun promotion() {
        viewModelScope.launch {
            _promotionResult.value = miscRepository.promotion()
        }
    }

    fun connectInfo(lineId: String, token: String, mode: String, ignoreServerIds: String) {
        viewModelScope.launch {
            _configResult.value = miscRepository.connect(lineId, token, mode, ignoreServerIds)
        }
    }

    fun receive(token: String) {
        viewModelScope.launch {
            _receiveResult.value = userRepository.receive(token)
        }
    }

    fun password(oldPwd: String, newPwd: String, token: String) {
        viewModelScope.launch {
            _passwordResult.value = userRepository.password(oldPwd, newPwd, token)
        }
    }
}
