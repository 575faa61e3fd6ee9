/*
 * Supplies CreationExtras for lazily created view models, using a caller-given producer first and
 * the owner otherwise.
 */
package vpn.android.huawei.ui.dashboard

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner is resolved only when no producer was given; an owner without default factory
        // support yields CreationExtras.Empty.
        return extrasProducer?.let { it.invoke() } ?: ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.getDefaultViewModelCreationExtras()
            } else {
                CreationExtras.Empty
            }
        }
    }
}
