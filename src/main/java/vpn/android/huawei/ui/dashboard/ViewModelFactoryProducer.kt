/*
 * Chooses the ViewModelProvider.Factory for lazily created view models and resolves the owner only
 * when invoked.
 */
package vpn.android.huawei.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Uses the owner's default factory when it offers one; otherwise it falls back to the
     * fragment's own default factory.
     */
    override fun invoke(): ViewModelProvider.Factory = ownerDelegate.value
        .let { owner -> (owner as? HasDefaultViewModelProviderFactory)?.getDefaultViewModelProviderFactory() }
        ?: fragment.defaultViewModelProviderFactory
}
