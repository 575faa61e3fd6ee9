/*
 * Resolves the lazy owner on each invocation and returns the ViewModelStore that holds its view
 * models.
 */
package vpn.android.huawei.ui.dashboard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.getViewModelStore()
}
