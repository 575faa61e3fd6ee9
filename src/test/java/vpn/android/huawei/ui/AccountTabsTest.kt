/*
 * Drives the dashboard's payment and profile tabs under Robolectric against the server that
 * AppHost owns, with each test starting from a saved token so the dashboard opens as a logged-in
 * user would see it. Helpers select a bottom-navigation item and wait for its tagged fragment to
 * be visible, find the one web-page fragment and the URL its WebView last loaded, and click
 * through the pay popup. Tests share the host and its server through the fields, and tearDown
 * stops the host after each test. Several tests set view-model live data directly to reach a state
 * without a server reply.
 */
package vpn.android.huawei.ui

import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.UserRepository
import vpn.android.huawei.AppHost
import vpn.android.huawei.LegacyServer
import vpn.android.huawei.R
import vpn.android.huawei.model.Goods
import vpn.android.huawei.model.Order
import vpn.android.huawei.model.Upgrade
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.ui.login.LoginActivity
import vpn.android.huawei.ui.password.PasswordFragment
import vpn.android.huawei.ui.web.WebViewFragment
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.util.UpgradeManager
import vpn.android.huawei.viewmodel.DashboardViewModel
import vpn.android.huawei.viewmodel.PaymentViewModel

/**
 * The payment and profile tabs and the screens they open, each run from the app's start.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTabsTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own host and
     * server.
     */
    private val host = AppHost()
    /**
     * Read once so tests can build URLs from the server's base address and mark orders paid on it.
     */
    private val server = host.server

    @After
    fun tearDown() = host.stop()

    /** The user of [token] logged in before and starts the app. */
    private fun launch(token: String) = StorageUtil.saveToken(token).let { host.startApp(DashboardActivity::class.java) as DashboardActivity }

    /**
     * Selects the navigation item, then polls until the fragment with that tag exists and is
     * visible. The lookup runs again after the wait, and the !! relies on the wait having seen
     * that fragment.
     */
    private fun DashboardActivity.tab(item: Int, tag: String): Fragment {
        findViewById<BottomNavigationView>(R.id.bottomNavigation1).selectedItemId = item
        host.await { supportFragmentManager.findFragmentByTag(tag)?.isVisible == true }
        return supportFragmentManager.findFragmentByTag(tag)!!
    }

    /**
     * Waits until some WebViewFragment is added, then returns it. single() fails if two are
     * present, so a caller must close one page before opening the next.
     */
    private fun DashboardActivity.webPage(): WebViewFragment {
        host.await { supportFragmentManager.fragments.any { it is WebViewFragment } }
        return supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()
    }

    /**
     * Reads, through the Robolectric shadow, the URL last passed to the page's WebView. It is null
     * if nothing was loaded.
     */
    private fun WebViewFragment.url() = shadowOf(requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl

    /**
     * Compares drawables by constant state, so separately loaded copies of one resource count as
     * equal. A view with no background gives false.
     */
    private fun View.hasBackground(res: Int) = background?.constantState == context.getDrawable(res)!!.constantState

    /**
     * Polls until the newest toast reads exactly this text. An older toast with the same text does
     * not end the wait.
     */
    private fun toastSays(text: String) = host.await { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Taps Pay, checks that the popup lists exactly the two pay options in that order, then clicks
     * the option labelled title. first() throws if no option has that label.
     */
    private fun payWith(pay: Fragment, title: String) {
        pay.requireView().findViewById<View>(R.id.tvPay).performClick()
        // The popup is read as the application's latest popup window, so this must come right
        // after the tap that shows it.
        val buttons = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<ViewGroup>(R.id.llButtonList)
        assertEquals(listOf("WeChat Pay", "Alipay"), (0 until buttons.childCount).map { (buttons.getChildAt(it) as TextView).text })
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.first { (it as TextView).text == title }.performClick()
    }

    @Test
    fun paymentTabOrdersThroughThePayPageAndAPaidOrderRefreshesTheShownTab() {
        // A new user from the server, logged in through the saved token.
        val home = launch(host.newUser().token!!)
        val tip = home.findViewById<TextView>(R.id.flTipTime)
        assertEquals(LanguageManager.translate("073"), tip.text)
        val pay = home.tab(R.id.iRecharge, "PaymentTab")
        val cards = pay.requireView().findViewById<GridLayout>(R.id.cardsContainer)
        // The server's package list has four entries, and the wait covers the request that fills
        // the grid.
        host.await { cards.childCount == 4 }
        val card = { i: Int -> cards.getChildAt(i) }
        // The first card starts out selected. The last card, while unselected, keeps a background
        // of its own.
        assertTrue(card(0).findViewById<View>(R.id.ll_root).hasBackground(R.drawable.package_select_bg))
        assertTrue(card(3).findViewById<View>(R.id.ll_root).hasBackground(R.drawable.package_last_bg))
        // With four cards the last one starts at column 0 and spans both columns, as the layout
        // test traces.
        assertEquals(GridLayout.spec(0, 2), (card(3).layoutParams as GridLayout.LayoutParams).columnSpec)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE),
            (0..3).map { card(it).findViewById<View>(R.id.labelText).visibility })

        // The pay page of the order opens; closing it checks the order, which is unpaid.
        payWith(pay, "WeChat Pay")
        // The first pay popup choice opened this page.
        val page = home.webPage()
        // The pay page is served under pay/ on the same server. Its last path segment is what
        // markPaid is given below.
        assertTrue(page.url()!!.startsWith(server.baseUrl() + "pay/"))
        page.requireView().findViewById<View>(R.id.btnClose).performClick()
        toastSays("The order is not paid")

        // Paid while its page is open and the profile tab shows: the check refreshes that tab.
        payWith(pay, "Alipay")
        val paid = home.webPage()
        // The order is marked paid while its page is still open, so only the check that runs on
        // close can notice it.
        server.markPaid(paid.url()!!.substringAfterLast('/'))
        // The profile tab is shown before the page closes, so the paid result has to refresh that
        // tab and not the payment tab.
        val vipDate = home.tab(R.id.iMy, "Profile").requireView().findViewById<TextView>(R.id.vipExpireDate)
        // A new user's expiry shows as a dash until time is added.
        assertEquals("-", vipDate.text)
        paid.requireView().findViewById<View>(R.id.btnClose).performClick()
        // Closing checks the order. A paid result updates the stored user, and the profile's
        // expiry text follows it.
        host.await { vipDate.text != "-" }
        assertEquals(StorageUtil.user!!.vip_time_, vipDate.text)
        assertNotEquals(0, StorageUtil.user!!.left_time)
        // Back on the home tab, the new time replaces "VIP expired".
        home.tab(R.id.iConnect, "HomeTab")
        host.await { tip.visibility == View.INVISIBLE }
    }

    @Test
    fun aGuestIsSentToLogInToPay() {
        // Logging in with all three arguments empty gives the guest account whose token is saved
        // here.
        val home = launch(runBlocking { UserRepository.login("", "", "") }.getOrThrow().token!!)
        val profile = home.tab(R.id.iMy, "Profile").requireView()
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.loginBtn).visibility)
        // A guest sees the login button and no quit row.
        assertEquals(View.GONE, profile.findViewById<View>(R.id.fl_quit).visibility)

        val pay = home.tab(R.id.iRecharge, "PaymentTab").requireView()
        // At least one card must be present so Pay has a package to order.
        host.await { pay.findViewById<ViewGroup>(R.id.cardsContainer).childCount > 0 }
        pay.findViewById<View>(R.id.tvPay).performClick()
        // For a guest, Pay opens this system dialog instead of the pay popup.
        val dialog = ShadowDialog.getLatestDialog() as SystemDialog
        assertEquals(LanguageManager.translate("075"), dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // Confirming finishes the dashboard, clears the token and opens the login screen.
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(home.isFinishing)
        assertNull(StorageUtil.token)
        host.awaitScreen(LoginActivity::class.java)
    }

    @Test
    fun profileShowsTheUserAndLogsOutOrClearsTheCache() {
        val user = host.newUser()
        var home = launch(user.token!!)
        var profile = home.tab(R.id.iMy, "Profile").requireView()
        assertEquals(user.username, profile.findViewById<TextView>(R.id.emailText).text)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.loginBtn).visibility)
        assertEquals("Help center", profile.findViewById<TextView>(R.id.tvHelpCenter).text)
        // Logging out clears only the token. The stored user stays, as the next asserts show.
        profile.findViewById<View>(R.id.btnLogout).performClick()
        assertTrue(home.isFinishing)
        assertNull(StorageUtil.token)
        assertNotNull(StorageUtil.user)
        host.awaitScreen(LoginActivity::class.java)

        // Clearing the cache, once confirmed, forgets the user, the routes and the lines too.
        home = launch(user.token!!)
        profile = home.tab(R.id.iMy, "Profile").requireView()
        profile.findViewById<View>(R.id.menuClearCache).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        LegacyServer.await { home.isFinishing }
        assertEquals(listOf(null, null, null, null), listOf(StorageUtil.token, StorageUtil.user, StorageUtil.getApi(), StorageUtil.getLines()))
        val login = host.awaitScreen(LoginActivity::class.java)

        // The start chain fetched them again: after a new login the language list fills and customer service opens.
        login.findViewById<EditText>(R.id.etUsername).setText(user.username)
        // secret1 is the password newUser gives, which the password test also relies on as the old
        // password.
        login.findViewById<EditText>(R.id.etPassword).setText("secret1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        home = host.awaitScreen(DashboardActivity::class.java) as DashboardActivity
        val again = home.tab(R.id.iMy, "Profile")
        again.requireView().findViewById<View>(R.id.menuLanguage).performClick()
        // Two languages are listed, so the language list was fetched again after the cache was
        // cleared.
        host.await { again.childFragmentManager.fragments.singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 2 }
        again.requireView().findViewById<View>(R.id.menuCustomerService).performClick()
        // The customer-service URL carries the user field of the user object, not the username.
        assertEquals(server.baseUrl() + "page/customer?user=" + user.user, home.webPage().url())
    }

    @Test
    fun profileReceivesFreeTimeOnceADay() {
        val home = launch(host.newUser().token!!)
        val profile = home.tab(R.id.iMy, "Profile").requireView()
        val receive = profile.findViewById<TextView>(R.id.receiveTextView)
        assertTrue(receive.isEnabled)
        // A second tap before the first reply: both rewarded ads show, the server grants once.
        receive.performClick()
        receive.performClick()
        toastSays("Already received today, come back tomorrow")
        // The receive text is disabled once the reply marks today's time as taken.
        host.await { !receive.isEnabled }
        assertEquals(LanguageManager.translate("Get daily free use"), receive.text)
        // The expiry text follows the stored user, which now has VIP time set.
        assertEquals(StorageUtil.user!!.vip_time_, profile.findViewById<TextView>(R.id.vipExpireDate).text)
        assertNotEquals("-", StorageUtil.user!!.vip_time_)
    }

    @Test
    fun aResultWhileTheProfileHasNoViewWaitsForItsNextView() {
        val home = launch(host.newUser().token!!)
        val profile = home.tab(R.id.iMy, "Profile")
        // Detaching destroys the profile's view but keeps the fragment and its view model, so the
        // result set next has no view to show in.
        home.supportFragmentManager.beginTransaction().detach(profile).commitNow()
        (ViewModelProvider(profile)[DashboardViewModel::class.java].receiveResult as MutableLiveData).value =
            Result.success(StorageUtil.user!!.copy(received = "1"))
        // Reattaching builds a new view. That view has to apply the pending result and disable the
        // receive text.
        home.supportFragmentManager.beginTransaction().attach(profile).commitNow()
        assertFalse(profile.requireView().findViewById<View>(R.id.receiveTextView).isEnabled)
        host.shown.pause().stop().destroy() // the home tab's requests end here, not in the next test
    }

    @Test
    fun withNoStoredUserTheReceiveTapEndsAfterTheAd() {
        // Built directly and not through launch, so no token or user is stored. Assigning
        // host.shown lets the host and this test close it.
        host.shown = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val home = host.shown.get() as DashboardActivity
        // The tap must end after its ad without leaving a user stored.
        home.tab(R.id.iMy, "Profile").requireView().findViewById<View>(R.id.receiveTextView).performClick()
        assertNull(StorageUtil.user)
        // Closing the activity here ends its work inside this test.
        host.shown.pause().stop().destroy()
    }

    @Test
    fun passwordChangeChecksItsInputsAndLogsOut() {
        val user = host.newUser()
        val home = launch(user.token!!)
        val profile = home.tab(R.id.iMy, "Profile")
        profile.requireView().findViewById<View>(R.id.menuChangePassword).performClick()
        host.await { profile.childFragmentManager.fragments.any { it is PasswordFragment } }
        // single() assumes the password form is the profile's only child fragment.
        val form = profile.childFragmentManager.fragments.single().requireView()
        // Fills the three fields and taps save. The outcome is read from toasts afterwards.
        fun save(old: String, new: String, confirm: String) {
            form.findViewById<EditText>(R.id.etOldPassword).setText(old)
            form.findViewById<EditText>(R.id.etPassword).setText(new)
            form.findViewById<EditText>(R.id.etConfirmPassword).setText(confirm)
            form.findViewById<View>(R.id.btnSave).performClick()
        }
        // Each local check's tip: no old password, a new one under six characters, no match.
        for ((input, tip) in listOf(listOf("", "secret2", "secret2") to "055",
            listOf("secret1", "abc12", "abc12") to "009", listOf("secret1", "secret2", "secret3") to "010")) {
            // These checks run locally and answer at once, so the latest toast is read without
            // waiting.
            save(input[0], input[1], input[2])
            assertEquals(LanguageManager.translate(tip), ShadowToast.getTextOfLatestToast())
        }
        // A wrong old password passes the local checks and is refused by the server, so its toast
        // is awaited.
        save("wrong1", "secret2", "secret2")
        toastSays("The old password is wrong")
        // A successful change logs out: the dashboard finishes and the token is cleared.
        save("secret1", "secret2", "secret2")
        toastSays(LanguageManager.translate("059"))
        assertTrue(home.isFinishing)
        assertNull(StorageUtil.token)
        host.awaitScreen(LoginActivity::class.java)
        // The new password is accepted by the server for the same username.
        assertTrue(runBlocking { UserRepository.login(user.username!!, "secret2", "") }.isSuccess)
    }

    @Test
    fun aChosenLanguageRestartsTheDashboardInIt() {
        val home = launch(host.newUser().token!!)
        val profile = home.tab(R.id.iMy, "Profile")
        profile.requireView().findViewById<View>(R.id.menuLanguage).performClick()
        // Waits until the language list fragment has bound both of its rows.
        host.await {
            profile.childFragmentManager.fragments.singleOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 2
        }
        val list = profile.childFragmentManager.fragments.single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Row 1 is the Chinese entry, and tapping it restarts the dashboard.
        assertEquals("中文", list.getChildAt(1).findViewById<TextView>(R.id.titleLabel).text)
        list.getChildAt(1).performClick()
        assertTrue(home.isFinishing)
        // host.shown points at a new activity once the restarted dashboard is up.
        host.await { host.shown.get() !== home }
        val menu = (host.shown.get() as DashboardActivity).findViewById<BottomNavigationView>(R.id.bottomNavigation1).menu
        // The restarted dashboard's tab titles are in the chosen language.
        assertEquals(listOf("连接", "充值", "我的"), listOf(R.id.iConnect, R.id.iRecharge, R.id.iMy).map { menu.findItem(it).title.toString() })
    }

    @Test
    fun profileOpensItsWebPagesAndTheHomePageDialog() {
        val user = host.newUser()
        val home = launch(user.token!!)
        val profile = home.tab(R.id.iMy, "Profile").requireView()
        // Over the about page the bottom bar stays visible. Customer service and the help center
        // hide it while they are open, and closing any page shows it again.
        val bar = home.findViewById<View>(R.id.bottomLayout)
        for ((item, url, barShown) in listOf(
            Triple(R.id.menuAboutUs, "https://www.provider.example/privacy_policy.html", View.VISIBLE),
            Triple(R.id.menuCustomerService, server.baseUrl() + "page/customer?user=" + user.user, View.INVISIBLE),
            Triple(R.id.menuHelpCenter, "https://www.provider.example/help.php", View.INVISIBLE))) {
            profile.findViewById<View>(item).performClick()
            val page = home.webPage()
            assertEquals(url, page.url())
            assertEquals(barShown, bar.visibility)
            page.requireView().findViewById<View>(R.id.btnClose).performClick()
            // Waits until the page is removed, because webPage() on the next item expects exactly
            // one page.
            host.await { home.supportFragmentManager.fragments.none { it is WebViewFragment } }
            assertEquals(View.VISIBLE, bar.visibility)
        }

        // The home-page item shows its address in a dialog that has only the OK button.
        profile.findViewById<View>(R.id.tvHomePage).performClick()
        val dialog = ShadowDialog.getLatestDialog() as SystemDialog
        assertEquals("https://www.provider.example/", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun checkUpgradeSaysNoneOrDownloadsAndInstallsANewerVersion() {
        val home = launch(host.newUser().token!!)
        val check = home.tab(R.id.iMy, "Profile").requireView().findViewById<View>(R.id.menuCheckUpgrade)
        // Without the property, the check reports that no newer version exists.
        check.performClick()
        toastSays(LanguageManager.translate("080"))

        // While this property is set, the check finds an upgrade offer.
        System.setProperty("stubserver.upgrade", "true")
        try {
            check.performClick()
            host.await { (ShadowDialog.getLatestDialog() as? SystemDialog)?.isShowing == true }
        } finally {
            // Cleared in finally so that a failed wait cannot leave the offer in place for later
            // tests.
            System.clearProperty("stubserver.upgrade")
        }
        val offer = ShadowDialog.getLatestDialog() as SystemDialog
        assertEquals("Version 1.0.1: faster connections and fixes.", offer.findViewById<TextView>(R.id.tv_content).text.toString())

        // Installs from this app are not allowed yet: it asks for them in the settings first.
        offer.findViewById<View>(R.id.tv_ok).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The settings screen starts asynchronously, so the started-activity queue is polled.
        LegacyServer.await { app.peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, app.nextStartedActivity.action)
        // With installs allowed, a second OK downloads the package and starts the installer
        // without asking.
        shadowOf(home.packageManager).setCanRequestPackageInstalls(true)
        offer.findViewById<View>(R.id.tv_ok).performClick()
        LegacyServer.await { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "application/vnd.android.package-archive", "content"),
            listOf(install.action, install.type, install.data!!.scheme))
        // The installer is granted read access to the content URI.
        assertNotEquals(0, install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The file behind the URI matches the server's update package byte for byte.
        assertArrayEquals(File("stubs/stubserver/data/update.apk").readBytes(),
            home.contentResolver.openInputStream(install.data!!)!!.use { it.readBytes() })
    }

    @Test
    fun packageCardsFillTwoColumnsTheLastSpanningBothAndOneIsSelected() {
        val home = launch(host.newUser().token!!)
        val pay = home.tab(R.id.iRecharge, "PaymentTab")
        val cards = pay.requireView().findViewById<GridLayout>(R.id.cardsContainer)
        host.await { cards.childCount == 4 }
        // The view model is scoped to the tab fragment, so setting its live data redraws the grid
        // without a request.
        val viewModel = ViewModelProvider(pay)[PaymentViewModel::class.java]
        // (row, column) of each card for each count; column -1: the card spans both columns.
        for ((count, places) in listOf(1 to listOf(0 to -1), 3 to listOf(0 to 0, 0 to 1, 1 to -1),
            4 to listOf(0 to 0, 0 to 1, 1 to 0, 2 to -1), 5 to listOf(0 to 0, 0 to 1, 1 to 0, 1 to 1, 2 to -1))) {
            (viewModel.packageRequest as MutableLiveData).value =
                Result.success((1..count).map { Goods("$it", "P$it", "$", "1", "2", "0") })
            // All cards but the last fill two per row, and the last gets a row of its own spanning
            // both columns. For example, with four cards the first three take (0,0), (0,1) and
            // (1,0), and the fourth goes to row 2 with spec(0, 2). Column -1 maps to spec(0, 2),
            // and any other column maps to spec(column, 1).
            assertEquals(places.map { (row, column) -> GridLayout.spec(row) to GridLayout.spec(maxOf(column, 0), if (column < 0) 2 else 1) },
                (0 until cards.childCount).map { (cards.getChildAt(it).layoutParams as GridLayout.LayoutParams).run { rowSpec to columnSpec } })
        }

        // A tapped card is the only one selected; the last keeps its own look while not selected.
        cards.getChildAt(1).performClick()
        val looks = listOf(R.drawable.package_normal_bg, R.drawable.package_select_bg, R.drawable.package_last_bg)
        // Each number is an index into looks. Card 4 is last and unselected, so it keeps the last
        // card's background.
        assertEquals(listOf(0, 1, 0, 0, 2), (0 until 5).map { i ->
            looks.indexOfFirst { cards.getChildAt(i).findViewById<View>(R.id.ll_root).hasBackground(it) }
        })

        // An order without a pay page opens none and says so.
        (viewModel.orderCreateRequest as MutableLiveData).value = Result.success(Order("1", null))
        assertEquals(LanguageManager.translate("030"), ShadowToast.getTextOfLatestToast())
        // No web page was opened for that order.
        assertTrue(home.supportFragmentManager.fragments.none { it is WebViewFragment })
    }

    @Test
    fun hiddenProfileDropsItsChildScreensAndAForcedUpgradeOnlyCopiesItsLink() {
        val home = launch(host.newUser().token!!)
        val profile = home.tab(R.id.iMy, "Profile")
        profile.requireView().findViewById<View>(R.id.menuChangePassword).performClick()
        // The password form is open as a child of the profile.
        host.await { profile.childFragmentManager.fragments.isNotEmpty() }
        // Leaving the tab and coming back has to remove the child screen.
        home.tab(R.id.iConnect, "HomeTab")
        home.tab(R.id.iMy, "Profile")
        assertEquals(listOf<Fragment>(), profile.childFragmentManager.fragments)

        val url = server.baseUrl() + "files/update.apk"
        // This upgrade is shown as forced: the cancel button copies the link, and the skip
        // callback fails the test if it is called.
        UpgradeManager.showUpgradeDialog(home, Upgrade(1, "1", "Required update", url), {}, { fail("skipped") })
        val dialog = ShadowDialog.getLatestDialog() as SystemDialog
        val copy = dialog.findViewById<TextView>(R.id.tv_cancel)
        assertEquals(LanguageManager.translate("072"), copy.text)
        copy.performClick()
        // Copying leaves the dialog open, so the forced upgrade cannot be dismissed.
        assertTrue(dialog.isShowing)
        // The clipboard holds the download link.
        assertEquals(url, home.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(LanguageManager.translate("071"), ShadowToast.getTextOfLatestToast())
    }
}
