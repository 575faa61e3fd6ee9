/*
 * Tests LoginActivity, started through AppHost from the launcher. The screen swaps a LoginFragment
 * and a RegisterFragment in fragment_container, and btnRegister and btnLogin are clicked on
 * whichever form is showing. The helpers fill fields by id, click, and wait for toasts by
 * translation key. Success shows as the host reaching DashboardActivity with StorageUtil holding
 * the expected user.
 */
package vpn.android.huawei.ui.login

import android.app.Activity
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.NetworkManager
import vpn.android.huawei.AppHost
import vpn.android.huawei.R
import vpn.android.huawei.ui.dashboard.DashboardActivity
import vpn.android.huawei.util.LanguageManager
import vpn.android.huawei.util.StorageUtil

/** LoginActivity reached from the launcher: login, guest login, register and the form switch. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val host = AppHost()
    /**
     * Started as the test instance is built, so each test begins on the login screen.
     */
    private val login = host.startApp(LoginActivity::class.java)

    @After
    fun tearDown() = host.stop()

    private fun fill(vararg texts: Pair<Int, String>) = texts.forEach { (id, text) -> login.findViewById<EditText>(id).setText(text) }

    private fun click(id: Int) = login.findViewById<android.view.View>(id).performClick()

    private fun awaitToast(key: String) = host.await { ShadowToast.getTextOfLatestToast() == LanguageManager.translate(key) }

    /**
     * Class of the form attached in fragment_container; throws if none is attached.
     */
    private fun form(): Class<*> = (login as LoginActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)!!.javaClass

    @Test
    fun loginWithWrongThenGoodPassword() {
        fill(R.id.etUsername to "demo", R.id.etPassword to "wrong1")
        click(R.id.btnLogin)
        // A wrong password keeps LoginActivity shown and toasts the server's message.
        host.await { ShadowToast.getTextOfLatestToast() == "Wrong username or password" }
        assertEquals(LoginActivity::class.java, host.shown.get().javaClass)

        fill(R.id.etPassword to "123456")
        click(R.id.btnLogin)
        host.awaitScreen(DashboardActivity::class.java)
        assertTrue(login.isFinishing)
        assertEquals("demo", StorageUtil.getUser()!!.username)
    }

    @Test
    fun guestLogin() {
        click(R.id.btnGuestLogin)
        host.awaitScreen(DashboardActivity::class.java)
        // The guest account is stored with usertype "0".
        assertEquals("0", StorageUtil.getUser()!!.usertype)
        assertTrue(StorageUtil.isLoggedIn())
    }

    @Test
    fun registerShowsEachLocalTipThenRegisters() {
        click(R.id.btnRegister)
        host.await { form() == RegisterFragment::class.java }
        // An empty form gives tip 003. Each correction then moves to the next local tip, 009 and
        // then 010, and tip 006 appears once the network is marked invalid.
        click(R.id.btnRegister)
        awaitToast("003")
        fill(R.id.etUsername to "alice", R.id.etPassword to "12345", R.id.etConfirmPassword to "12345")
        click(R.id.btnRegister)
        awaitToast("009")
        fill(R.id.etPassword to "123456")
        click(R.id.btnRegister)
        awaitToast("010")
        fill(R.id.etConfirmPassword to "123456")
        // networkIsValid is a shared flag. It is set back to true before the last submit so that
        // registration reaches the server.
        NetworkManager.networkIsValid = false
        click(R.id.btnRegister)
        awaitToast("006")

        NetworkManager.networkIsValid = true
        click(R.id.btnRegister)
        host.awaitScreen(DashboardActivity::class.java)
        assertEquals("alice", StorageUtil.getUser()!!.username)
    }

    @Test
    fun formsSwitch() {
        assertEquals(LoginFragment::class.java, form())
        click(R.id.btnRegister)
        host.await { form() == RegisterFragment::class.java }
        click(R.id.btnLogin)
        host.await { form() == LoginFragment::class.java }
    }
}
