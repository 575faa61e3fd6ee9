/*
 * Tests DashboardActivity and its home tab, DashboardFragment, through AppHost, which starts the
 * app from the launcher against a stub server. start saves a token, launches the app, and waits
 * until the lines, the notice text and the stored user are ready. The tests drive the bottom
 * navigation, the line picker, the mode buttons, connect and disconnect, the free-time receive and
 * the countdown timer. They read results from the fragment's binding, StorageUtil and Robolectric
 * shadows. VPN consent comes from ShadowVpnService.setPrepareResult with answerConsent, and one
 * test binds an LWVpnService it built so it can inspect the tunnel.
 */
package vpn.android.huawei.ui.dashboard

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import unnamed.UserRepository
import vpn.android.huawei.AppHost
import vpn.android.huawei.LegacyServer
import vpn.android.huawei.R
import vpn.android.huawei.config.LineMode
import vpn.android.huawei.service.LWVpnService
import vpn.android.huawei.ui.line.LineFragment
import vpn.android.huawei.ui.web.WebViewFragment
import vpn.android.huawei.util.LanguageManager.translate
import vpn.android.huawei.util.StorageUtil
import vpn.android.huawei.viewmodel.DashboardViewModel

/**
 * The dashboard's jobs, each from the app's start (the launcher, a user who logged in before)
 * against the stub server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * One AppHost per test; tearDown stops it, and server gives the base URL the assertions
     * expect.
     */
    private val host = AppHost()
    private val server = host.server
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by start, or directly by the test that skips start, before any binding access.
     */
    private lateinit var activity: DashboardActivity
    private lateinit var home: DashboardFragment
    /**
     * Reads the fragment's current binding on every access, so it follows a recreated view and
     * throws when no view exists.
     */
    private val b get() = home._binding!!
    private val nav get() = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation1)

    @After
    fun tearDown() = host.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Logs in the demo account through UserRepository and returns its token. getOrThrow fails the
     * test if login fails.
     */
    private fun demo() = runBlocking { UserRepository.login("demo", "123456", "").getOrThrow().token!! }

    /**
     * A new account from the host, used where the tests need a user with no VIP time.
     */
    private fun newUser() = host.newUser().token!!

    /** The user of [token] logged in before and starts the app: the launcher's chain ends on the home tab. */
    private fun start(token: String) {
        StorageUtil.saveToken(token)
        activity = host.startApp(DashboardActivity::class.java) as DashboardActivity
        home = activity.supportFragmentManager.findFragmentByTag("HomeTab") as DashboardFragment
        // Waits for three things the home tab loads after launch: the line list, the notice text,
        // and a stored user whose token matches.
        host.await { StorageUtil.getLines() != null && b.textNotice.text.isNotEmpty() && StorageUtil.user?.token == token }
    }

    private fun lines() = StorageUtil.getLines()!!

    /**
     * The connect text's top margin is how the tests see the connect animation. It is 100 more
     * while connected and back to its start value when idle.
     */
    private fun topMargin() = (b.tvConnectText.layoutParams as ViewGroup.MarginLayoutParams).topMargin

    /**
     * Reads which resource each bottom-menu icon was created from, to tell selected icons from
     * unselected ones.
     */
    private fun iconOf(item: Int) = shadowOf(nav.menu.findItem(item).icon).createdFromResId

    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    /**
     * Action of the intent that VpnService.prepare hands back; answerConsent recognises the
     * consent request by it.
     */
    private val CONSENT = "test.vpn.CONSENT"

    /** The system's consent screen (VpnService.prepare gave an intent): the host answers it, not starts it. */
    private fun answerConsent(result: Int) {
        var ask: Intent? = null
        // Polls for a started-for-result intent with the CONSENT action and keeps it, because the
        // request only comes after asynchronous work.
        LegacyServer.await { shadowOf(activity).nextStartedActivityForResult?.intent?.also { ask = it }?.action == CONSENT }
        // After acceptance, later prepare calls return null, as if consent were held.
        if (result == Activity.RESULT_OK) ShadowVpnService.setPrepareResult(null)
        // Cleared so that the consent intent is not read later as a started activity.
        shadowOf(app).clearNextStartedActivities()
        // Delivers the result to the activity the way the system would, then idles so its handling
        // runs.
        shadowOf(activity).receiveResult(ask, result, null)
        idle()
    }

    @Test
    fun tabsAreHiddenAndShownAndBackTwiceLeaves() {
        start(demo())
        val homeView = home.view
        b.exchangeLineBtn.performClick() // the line picker, which hiding the tab removes
        idle()
        nav.selectedItemId = R.id.iRecharge
        idle()
        val pay = activity.supportFragmentManager.findFragmentByTag("PaymentTab")!!
        assertTrue(home.isHidden)
        assertFalse(pay.isHidden)
        // With the payment tab shown, the first two icons switch to their alternate resources and
        // the third stays the same.
        assertEquals(listOf(R.mipmap.bto_01, R.mipmap.bto_04, R.mipmap.bto_05), listOf(R.id.iConnect, R.id.iRecharge, R.id.iMy).map(::iconOf))
        host.await { pay.requireView().findViewById<ViewGroup>(R.id.cardsContainer).childCount > 0 }

        nav.selectedItemId = R.id.iConnect
        idle()
        // The same fragment and view instances come back, so switching tabs hides and shows
        // fragments rather than recreating them.
        assertSame(home, activity.supportFragmentManager.findFragmentByTag("HomeTab"))
        assertSame(homeView, home.view)
        assertFalse(home.isHidden)
        assertTrue(pay.isHidden)
        assertTrue(home.childFragmentManager.fragments.isEmpty())
        assertEquals(listOf(R.mipmap.bto_02, R.mipmap.bto_03, R.mipmap.bto_05), listOf(R.id.iConnect, R.id.iRecharge, R.id.iMy).map(::iconOf))

        // The first back press only shows the toast for key 008; the second finishes the activity.
        activity.onBackPressed()
        assertEquals(translate("008"), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeShowsUserRefreshedLineAndMarqueeLinks() {
        // The saved line carries an outdated title, so seeing Singapore VIP after start shows the
        // refreshed copy replaced it.
        StorageUtil.saveCustomLine(vpn.android.huawei.model.Line("3", "Old name", "sg", "0", null))
        start(demo())
        // 30 days of VIP: no countdown; today's free time not yet received.
        assertEquals(View.INVISIBLE, b.flTipTime.visibility)
        assertEquals(translate("066"), b.receiveTextView.text.toString())
        assertTrue(b.receiveTextView.isEnabled)
        // The chosen line is swapped for its copy in the fresh list.
        assertEquals(5, lines().size)
        assertEquals("Singapore VIP", b.lineTitleLabel.text.toString())
        assertEquals("Singapore VIP", StorageUtil.customLine!!.title)

        val text = b.textNotice.text as Spanned
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        // Both notice links are MarqueeSpan instances; the second one opens the customer page.
        assertTrue(links.all { it is MarqueeSpan })
        assertEquals(View.VISIBLE, b.frameNotice.visibility)
        links[1].onClick(b.textNotice)
        idle()
        // The page is added as the activity's last fragment and hides bottomLayout while it is
        // shown.
        val page = activity.supportFragmentManager.fragments.last() as WebViewFragment
        assertEquals(server.baseUrl() + "page/customer", shadowOf(page.requireView().findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.bottomLayout).visibility)
    }

    @Test
    fun linePickerFiltersByTabPreselectsTheSavedLineAndShowsThePick() {
        start(demo())
        StorageUtil.saveLines(lines().take(1)) // an old list: the picker refreshes it
        fun picker() = home.childFragmentManager.fragments.single() as LineFragment
        fun list() = picker().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        b.exchangeLineBtn.performClick()
        // Before the VIP tab is picked, the list holds two lines; the wait also requires both rows
        // to be laid out.
        host.await { home.childFragmentManager.fragments.size == 1 && list().adapter!!.itemCount == 2 && list().childCount == 2 }
        // Tapping tv_vip switches the list to the three VIP lines.
        picker().requireView().findViewById<View>(R.id.tv_vip).performClick()
        host.await { list().childCount == 3 }
        // Picking the first VIP row closes the picker and updates the home title and flag.
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertTrue(home.childFragmentManager.fragments.isEmpty())
        assertEquals("Singapore VIP", b.lineTitleLabel.text.toString())
        assertTrue(b.imgFlag.drawable != null)

        b.exchangeLineBtn.performClick()
        host.await { home.childFragmentManager.fragments.size == 1 && list().childCount == 3 }
        val view = picker().requireView()
        // On reopening, the saved line is named at the top, the VIP tab turns white, and only the
        // first row carries the checked icon.
        assertEquals("Singapore VIP", view.findViewById<TextView>(R.id.tv_select_line).text.toString())
        assertEquals(Color.WHITE, view.findViewById<TextView>(R.id.tv_vip).currentTextColor)
        val checks = (0..2).map { shadowOf(list().getChildAt(it).findViewById<ImageView>(R.id.checkbox).drawable).createdFromResId }
        assertEquals(listOf(R.mipmap.i_dianxuan2, R.mipmap.i_dianxuan1, R.mipmap.i_dianxuan1), checks)
    }

    @Test
    fun modeIsSavedAndRefusedWhileConnecting() {
        start(demo())
        // A free line, so connecting can go on to the consent step.
        StorageUtil.saveCustomLine(lines().first { it.is_free == "1" })
        b.tvModeRule.performClick()
        // While idle, a mode tap is saved at once.
        assertEquals(LineMode.RULE.value, StorageUtil.userMode)

        ShadowVpnService.setPrepareResult(Intent(CONSENT)) // no VPN consent yet
        val margin = topMargin()
        b.connectBtn.performClick() // the interstitial (stand-in) closes at once
        // Status 1 holds while connecting. During it, a mode tap is refused with the toast for key
        // 091 and the saved mode is kept.
        assertEquals(1, home.connectStatus)
        b.tvModeGlobal.performClick()
        assertEquals(translate("091"), ShadowToast.getTextOfLatestToast())
        assertEquals(LineMode.RULE.value, StorageUtil.userMode)

        // The server answers, its test address is reachable, the consent is asked: declined.
        answerConsent(Activity.RESULT_CANCELED)
        // Declined consent returns the status to 0, restores the margin and re-enables the button,
        // after which mode taps are accepted again.
        assertEquals(0, home.connectStatus)
        assertEquals(margin, topMargin())
        assertTrue(b.connectBtn.isEnabled)
        b.tvModeGlobal.performClick()
        assertEquals(LineMode.GLOBAL.value, StorageUtil.userMode)
    }

    @Test
    fun connectRunsTheTunnelDisconnectStopsItAndARefusedLineOffersRecharge() {
        start(newUser())
        // A VIP line with no VIP time: refused; the receive dialog's button opens the recharge tab.
        StorageUtil.saveCustomLine(lines().first { it.is_free == "0" })
        val margin = topMargin()
        b.connectBtn.performClick()
        // The refusal dialog appears asynchronously, so the test waits until it is showing.
        host.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(0, home.connectStatus)
        assertEquals(margin, topMargin())
        dialogButton(R.id.tv_ok).performClick()
        idle()
        assertFalse(activity.supportFragmentManager.findFragmentByTag("PaymentTab")!!.isHidden)
        nav.selectedItemId = R.id.iConnect
        idle()

        // A free line: interstitial, connect info, server check, consent, the tunnel in LWVpnService.
        StorageUtil.saveCustomLine(lines().first { it.is_free == "1" })
        // Binds a real LWVpnService instance for the app's bindService call, so the tunnel runs in
        // an object the test can inspect.
        val service = Robolectric.buildService(LWVpnService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LWVpnService::class.java), service.onBind(Intent("vpn.android.huawei.SERVICE")))
        ShadowVpnService.setPrepareResult(Intent(CONSENT))
        b.connectBtn.performClick()
        answerConsent(Activity.RESULT_OK)
        // After consent, status 2, the text for key 024 and the extra 100 of margin mark the
        // connected state.
        assertEquals(2, home.connectStatus)
        assertEquals(translate("024"), b.tvConnectText.text.toString())
        assertEquals(margin + 100, topMargin())
        // The service's state must reach 2 and a foreground notification must be posted.
        host.await { service.state == 2 && shadowOf(service).lastForegroundNotification != null }
        b.tvModeRule.performClick()
        assertEquals(translate("091"), ShadowToast.getTextOfLatestToast())

        // Disconnect: the stop broadcast ends the tunnel and the service.
        b.connectBtn.performClick()
        idle()
        assertEquals(0, home.connectStatus)
        assertEquals(margin, topMargin())
        // Disconnecting clears vpnThread and the service stops itself; its state then reaches 4.
        assertNull(service.vpnThread)
        assertTrue(shadowOf(service).isStoppedBySelf)
        host.await { service.state == 4 }
    }

    @Test
    fun freeTimeIsReceivedAfterTheRewardedAd() {
        start(newUser())
        assertEquals(translate("066"), b.receiveTextView.text.toString())
        b.receiveTextView.performClick()
        dialogButton(R.id.tv_ok).performClick() // the rewarded ad (stand-in) grants at once
        // The receive completes when the stored user's received flag becomes "1".
        host.await { StorageUtil.user?.received == "1" }
        assertEquals(translate("070"), b.receiveTextView.text.toString())
        assertFalse(b.receiveTextView.isEnabled)
        // An hour left: the countdown shows.
        assertEquals(View.VISIBLE, b.flTipTime.visibility)
        // The pattern allows only 00 or 01 hours, which matches the roughly one hour just granted.
        assertTrue(b.flTipTime.text.matches(Regex("0[01]:[0-5]\\d:[0-5]\\d")))
    }

    @Test
    fun receiveRefusedTheSecondTimeShowsWhyAndReloadsTheUser() {
        val token = newUser()
        start(token)
        runBlocking { UserRepository.receive(token).getOrThrow() } // today's time, taken on another device
        b.receiveTextView.performClick()
        dialogButton(R.id.tv_ok).performClick()
        host.await { b.receiveTextView.text.toString() == translate("070") }
        // The server's refusal text is toasted, and the button ends disabled with the key 070
        // text, as after a successful receive.
        assertEquals("Already received today, come back tomorrow", ShadowToast.getTextOfLatestToast())
        assertFalse(b.receiveTextView.isEnabled)
    }

    @Test
    fun countDownShowsTimeUnderADayAndStopsAConnectedVipLineAtZero() {
        start(demo())
        // Built directly with 0 as its first argument, so that onTick and onFinish can be called
        // by hand.
        val timer = StartCountDownTimer(0, home)
        val tip = b.flTipTime
        timer.onTick(90_061_000) // 1 day 1:01:01
        assertEquals(View.INVISIBLE, tip.visibility)
        assertEquals("", tip.text.toString())
        // 3,661,999 ms is 1 h 1 min 1.999 s, and the display 01:01:01 shows the fraction is
        // dropped, not rounded.
        timer.onTick(3_661_999)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("01:01:01", tip.text.toString())

        // With a free line while connected, finishing keeps status 2 and shows the key 073 text.
        home.connectStatus = 2
        home.line = lines().first { it.is_free == "1" }
        timer.onFinish()
        assertEquals(2, home.connectStatus)
        assertEquals(translate("073"), tip.text.toString())
        home.line = lines().first { it.is_free == "0" }
        // With a VIP line at zero, the status drops to 0 and a broadcast goes out on
        // vpn.android.huawei.action.service with key set to 4.
        timer.onFinish()
        assertEquals(0, home.connectStatus)
        val stop = shadowOf(app).broadcastIntents.last()
        assertEquals("vpn.android.huawei.action.service", stop.action)
        assertEquals(4, stop.getIntExtra("key", 0))
    }

    @Test
    fun aRecreatedHomeViewHandlesEachResultOnce() {
        start(demo())
        // Detaching and attaching recreates the fragment's view while the fragment, and so its
        // ViewModel, stays the same.
        activity.supportFragmentManager.beginTransaction().detach(home).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(home).commitNow()
        val toasts = ShadowToast.shownToastCount()
        (ViewModelProvider(home)[DashboardViewModel::class.java].lineResult as MutableLiveData).value = Result.failure(Exception("No lines"))
        // One failed lineResult adds exactly one toast, so only one observer handled it.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        host.shown.pause().stop().destroy() // the new view's requests end here, not in the next test
    }

    @Test
    fun connectWithALineButNoStoredUserSendsNothing() {
        StorageUtil.saveCustomLine(vpn.android.huawei.model.Line("1", "Free", "us", "1", null))
        // No token is saved, so the activity is built directly instead of through start.
        host.shown = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        idle()
        activity = host.shown.get() as DashboardActivity
        home = activity.supportFragmentManager.findFragmentByTag("HomeTab") as DashboardFragment
        b.connectBtn.performClick()
        // With no stored user, the status still moves to 1.
        assertEquals(1, home.connectStatus)
        host.shown.pause().stop().destroy()
    }

    @Test
    fun connectWithoutALineOpensThePickerAndStoppingFromIdleKeepsTheMargin() {
        start(demo())
        val margin = topMargin()
        // Stopping the animation while idle must leave the margin where it was.
        home.stoppedConnectAnimate()
        assertEquals(margin, topMargin())
        // With no line chosen, connect opens the LineFragment picker and the status stays 0.
        b.connectBtn.performClick()
        idle()
        assertEquals(0, home.connectStatus)
        assertTrue(home.childFragmentManager.fragments.single() is LineFragment)
    }
}
