/*
 * Runs SplashActivity's start chain through AppHost against its in-process stub server and checks
 * both the screen it ends on and what it stores. A first start must store the route list and the
 * language pack and end on login, while a saved token that the server accepts must reach a filled
 * dashboard. A failed language download must leave no locale stored, and failing requests must not
 * stop the chain. Every test gets its own AppHost, which clears stored data and points the API at
 * its own server, and tearDown stops that server.
 */
package vpn.android.huawei.ui.splash

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiViewModel
import unnamed.NetworkManager
import unnamed.UserRepository
import vpn.android.huawei.AppHost
import vpn.android.huawei.R
import vpn.android.huawei.config.NetworkConfig
import vpn.android.huawei.repository.ApiRespository
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.ui.login.LoginActivity
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil

/** The start chain: route list, language pack, upgrade check, then login or (with a token) the dashboard. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh server and cleared
     * storage.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.stop()

    @Test
    fun firstStartEndsOnLoginWithTheLanguagePack() {
        val login = host.startApp(LoginActivity::class.java)
        // The first stored domain is the stub server's own URL, which shows that the route list
        // came from the server the API points at.
        assertEquals(host.server.baseUrl(), StorageUtil.getApi()!!.domain[0])
        assertTrue(StorageUtil.getLocale() != null)
        assertEquals("Log in", login.findViewById<TextView>(R.id.btnLogin).text.toString())
    }

    @Test
    fun savedTokenLogsInAndTheHomeTabFills() {
        // Logging in directly before the app starts gives a token that the server accepts.
        val user = runBlocking { UserRepository.login("demo", "123456", "") }.getOrThrow()
        StorageUtil.saveToken(user.token!!)
        val dashboard = host.startApp(DashboardActivity::class.java)
        val notice = dashboard.findViewById<TextView>(R.id.textNotice)
        // The notice fills after the dashboard is shown, so the looper must run until its text
        // arrives.
        host.await { notice.text.contains("Get free VIP time every day") }
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.frameNotice).visibility)
        // The label has to match whatever the stored language pack maps key "066" to.
        assertEquals(LanguageManager.translate("066"), dashboard.findViewById<TextView>(R.id.receiveTextView).text.toString())
        assertEquals("demo", StorageUtil.getUser()!!.username)
    }

    @Test
    fun aFailedLanguageDownloadIsNotKeptAndARefusedTokenEndsOnLogin() {
        // The pack's md5 names the cached zip file, so it is fetched first.
        val md5 = runBlocking { ApiRespository.langPackage() }.getOrThrow().md5
        File(RuntimeEnvironment.getApplication().cacheDir, "$md5.zip").mkdirs() // the zip cannot be saved
        // The test then expects the login screen, so the server must refuse this token.
        StorageUtil.saveToken("expired")
        host.startApp(LoginActivity::class.java)
        // A null locale shows that the failed download left nothing stored.
        assertNull(StorageUtil.getLocale())
    }

    @Test
    fun failedRequestsTryTheRouteOnceAndGoOnPastTheLanguagePackAndUpgrade() {
        NetworkConfig.BASE_URL = "http://127.0.0.1:1/" // nothing answers there
        // The splash is built directly rather than through startApp, so the test can act before
        // login shows.
        host.shown = Robolectric.buildActivity(SplashActivity::class.java).setup()
        host.await { !NetworkManager.networkIsValid }
        // The language pack is requested again through the splash's own ApiViewModel, and the
        // chain must still reach login.
        ViewModelProvider(host.shown.get() as SplashActivity)[ApiViewModel::class.java].langPackage()
        host.awaitScreen(LoginActivity::class.java)
    }

    @Test
    fun theLoadingDotsStopWithTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dots = splash.get().binding.loadingTextView
        splash.pause().stop().destroy()
        // The text is captured after destroy, and a second of idle looper must leave it unchanged.
        val text = dots.text.toString()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(text, dots.text.toString())
    }
}
