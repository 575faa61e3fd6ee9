/*
 * Runs four repository requests (pay types, packages, order creation and order check), each in a
 * viewModelScope coroutine that stores the returned Result in its own LiveData. All four toggle
 * one loading flag around the call, so a screen can show a single progress state for any of them.
 */
package vpn.android.huawei.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import unnamed.MiscRepository
import vpn.android.huawei.model.Goods
import vpn.android.huawei.model.Order
import vpn.android.huawei.model.OrderCheck
import vpn.android.huawei.model.PaymentList

class PaymentViewModel : ViewModel() {
    private val miscRepository = MiscRepository

    private val _orderTypeRequest = MutableLiveData<Result<PaymentList>>()
    private val _packageRequest = MutableLiveData<Result<List<Goods>>>()
    private val _orderCreateRequest = MutableLiveData<Result<Order>>()
    private val _orderCheckRequest = MutableLiveData<Result<OrderCheck>>()

    val orderTypeRequest: LiveData<Result<PaymentList>> get() = _orderTypeRequest
    val packageRequest: LiveData<Result<List<Goods>>> get() = _packageRequest
    val orderCreateRequest: LiveData<Result<Order>> get() = _orderCreateRequest
    val orderCheckRequest: LiveData<Result<OrderCheck>> get() = _orderCheckRequest

    /**
     * Shared by every request: true while one runs, false once it ends.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    fun payType(token: String) {
        viewModelScope.launch {
            // The flag is not a counter: if two requests overlap, the first to end sets false
            // while the other still runs.
            _loading.value = true
            try {
                _orderTypeRequest.value = miscRepository.payment(token)
            } finally {
                _loading.value = false
            }
        }
    }

    /**
     * The trailing underscore keeps the name clear of Kotlin's package keyword.
     */
    fun package_(token: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                _packageRequest.value = miscRepository.package_(token)
            } finally {
                _loading.value = false
            }
        }
    }

    fun orderCreate(token: String, packageId: String, payTypeId: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                _orderCreateRequest.value = miscRepository.orderCreate(token, packageId, payTypeId)
            } finally {
                _loading.value = false
            }
        }
    }

    fun orderCheck(token: String, orderNo: String) {
        viewModelScope.launch {
            _loading.value = true
            try {
                // Each check replaces the previous OrderCheck, so repeated checks of one order
                // show only the latest answer.
                _orderCheckRequest.value = miscRepository.orderCheck(token, orderNo)
            } finally {
                _loading.value = false
            }
        }
    }
}
