package vpn.android.huawei.ui.splash

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserRepository
import vpn.android.huawei.AppHost
import vpn.android.huawei.R
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.ui.login.LoginActivity
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil

/** The start chain: route list, language pack, upgrade check, then login or (with a token) the dashboard. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun firstStartEndsOnLoginWithTheLanguagePack() {
        val login = host.startApp(LoginActivity::class.java)
        assertEquals(host.server.baseUrl(), StorageUtil.getApi()!!.domain[0])
        assertTrue(StorageUtil.getLocale() != null)
        assertEquals("Log in", login.findViewById<TextView>(R.id.btnLogin).text.toString())
    }

    @Test
    fun savedTokenLogsInAndTheHomeTabFills() {
        val user = runBlocking { UserRepository.login("demo", "123456", "") }.getOrThrow()
        StorageUtil.saveToken(user.token!!)
        val dashboard = host.startApp(DashboardActivity::class.java)
        val notice = dashboard.findViewById<TextView>(R.id.textNotice)
        host.await { notice.text.contains("Get free VIP time every day") }
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.frameNotice).visibility)
        assertEquals(LanguageManager.translate("066"), dashboard.findViewById<TextView>(R.id.receiveTextView).text.toString())
        assertEquals("demo", StorageUtil.getUser()!!.username)
    }
}
