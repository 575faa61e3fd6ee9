/*
 * Runs login and register calls on viewModelScope and publishes their Result values and a shared
 * loading flag as LiveData for the UI to observe. Each call sets loading to true, awaits
 * UserRepository, stores the returned Result, and clears loading in a finally block.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import vpn.android.huawei.repository.ApiRespository
import vpn.android.huawei.repository.UpgradeRespository

class LoginViewModel : ViewModel() {
    private val userRepository = UserRepository
    private val apiRespository = ApiRespository
    private val upgradeRespository = UpgradeRespository

    // Private mutable live data for internal use
    private val _loginResult = MutableLiveData<Result<User>>()
    private val _registerResult = MutableLiveData<Result<User>>()

    // Public immutable live data for observing
    val loginResult: LiveData<Result<User>> get() = _loginResult
    val registerResult: LiveData<Result<User>> get() = _registerResult

    // Loading state
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    /**
     * Any Result the repository returns is stored, failure included; if the call throws instead,
     * finally still resets loading.
     */
    fun login(username: String, password: String, token: String) {
        viewModelScope.launch {
            // Setting value directly is allowed here because viewModelScope runs on the main
            // dispatcher.
            _loading.value = true
            try{
                _loginResult.value = userRepository.login(username, password, token)
            }finally {
                _loading.value = false
            }
        }
    }


    fun register(username: String, password: String) {
        viewModelScope.launch {
            _loading.value = true
            try{
                _registerResult.value = userRepository.register(username, password)
            }finally {
                _loading.value = false
            }
        }
    }
}
