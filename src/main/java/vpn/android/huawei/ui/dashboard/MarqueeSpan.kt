package vpn.android.huawei.ui.dashboard

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import vpn.android.huawei.R
import vpn.android.huawei.ui.web.WebViewFragment

/**
 * A marquee link: a tap opens its URL in the in-app web page over the tabs.
 */
class MarqueeSpan(private val urlSpan: URLSpan, private val fragment: DashboardFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.hideBottomBar()
        fragment.parentFragmentManager.beginTransaction()
            .add(R.id.fragment_container, WebViewFragment.newInstance(urlSpan.url))
            .addToBackStack(null)
            .commit()
    }
}
