package vpn.android.huawei.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import vpn.android.huawei.AppRun.idleUntil
import vpn.android.huawei.AppRun.launch
import vpn.android.huawei.AppRun.newUser
import vpn.android.huawei.R
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.ui.web.WebViewFragment
import vpn.android.huawei.util.StorageUtil

/**
 * The payment and profile tabs and the screens they open, each run from the app's start.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTabsTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private fun DashboardActivity.tab(item: Int, tag: String): Fragment {
        findViewById<BottomNavigationView>(R.id.bottomNavigation1).selectedItemId = item
        idleUntil("tab $tag") { supportFragmentManager.findFragmentByTag(tag)?.isVisible == true }
        return supportFragmentManager.findFragmentByTag(tag)!!
    }

    private fun DashboardActivity.webPage(): WebViewFragment {
        idleUntil("the web page") { supportFragmentManager.fragments.any { it is WebViewFragment } }
        return supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
    }

    private fun WebViewFragment.url() = shadowOf(requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl

    private fun View.hasBackground(res: Int) = background?.constantState == context.getDrawable(res)!!.constantState

    private fun toastSays(text: String) = idleUntil("toast $text") { ShadowToast.getTextOfLatestToast() == text }

    private fun payWith(pay: Fragment, title: String) {
        pay.requireView().findViewById<View>(R.id.tvPay).performClick()
        val buttons = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<ViewGroup>(R.id.llButtonList)
        assertEquals(listOf("WeChat Pay", "Alipay"), (0 until buttons.childCount).map { (buttons.getChildAt(it) as TextView).text })
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.first { (it as TextView).text == title }.performClick()
    }

    @Test
    fun paymentTabOrdersThroughThePayPageAndAPaidOrderRefreshesTheShownTab() {
        val home = launch(server, newUser(server).token) as DashboardActivity
        val pay = home.tab(R.id.iRecharge, "PaymentTab")
        val cards = pay.requireView().findViewById<GridLayout>(R.id.cardsContainer)
        idleUntil("the package cards") { cards.childCount == 4 }
        val card = { i: Int -> cards.getChildAt(i) }
        assertTrue(card(0).findViewById<View>(R.id.ll_root).hasBackground(R.drawable.package_select_bg))
        assertTrue(card(3).findViewById<View>(R.id.ll_root).hasBackground(R.drawable.package_last_bg))
        assertEquals(GridLayout.spec(0, 2), (card(3).layoutParams as GridLayout.LayoutParams).columnSpec)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE),
            (0..3).map { card(it).findViewById<View>(R.id.labelText).visibility })

        // The pay page of the order opens; closing it checks the order, which is unpaid.
        payWith(pay, "WeChat Pay")
        val page = home.webPage()
        assertTrue(page.url()!!.startsWith(server.baseUrl() + "pay/"))
        page.requireView().findViewById<View>(R.id.btnClose).performClick()
        toastSays("The order is not paid")

        // Paid while its page is open and the profile tab shows: the check refreshes that tab.
        payWith(pay, "Alipay")
        val paid = home.webPage()
        server.markPaid(paid.url()!!.substringAfterLast('/'))
        val vipDate = home.tab(R.id.iMy, "Profile").requireView().findViewById<TextView>(R.id.vipExpireDate)
        assertEquals("-", vipDate.text)
        paid.requireView().findViewById<View>(R.id.btnClose).performClick()
        idleUntil("the refreshed VIP date") { vipDate.text != "-" }
        assertEquals(StorageUtil.user!!.vip_time_, vipDate.text)
        assertNotEquals(0, StorageUtil.user!!.left_time)
    }
}
