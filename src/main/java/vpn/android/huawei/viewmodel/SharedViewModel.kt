package vpn.android.huawei.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import vpn.android.huawei.model.Line
import vpn.android.huawei.model.LocaleDict

/**
 * Scoped to the activity, so its child screens hand it the chosen line and language.
 */
class SharedViewModel : ViewModel() {
    private val _result = MutableLiveData<Line>()
    private val _locale = MutableLiveData<LocaleDict>()

    val result: LiveData<Line> get() = _result

    fun setResult(line: Line) {
        _result.value = line
    }

    fun setLocale(locale: LocaleDict) {
        _locale.value = locale
    }
}
