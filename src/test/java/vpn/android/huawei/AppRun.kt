package vpn.android.huawei

import android.app.Activity
import android.provider.Settings
import android.view.View
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import unnamed.User
import unnamed.UserRepository
import vpn.android.huawei.config.NetworkConfig
import vpn.android.huawei.ui.SystemDialog
import vpn.android.huawei.ui.splash.SplashActivity
import vpn.android.huawei.util.StorageUtil

/**
 * Runs the app as Android would, from its launcher, against an in-process stub server.
 */
object AppRun {
    private var count = 0

    /** Runs the main looper until [done] holds; replies come from other threads. */
    fun idleUntil(done: () -> Boolean) = LegacyServer.await { done() }

    /** A new account on the server (as if registered earlier; password "secret1"), or this device's guest. */
    fun newUser(server: StubServer, guest: Boolean = false): User = runBlocking {
        NetworkConfig.BASE_URL = server.baseUrl()
        if (guest) {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device${++count}")
            UserRepository.login("", "", "").getOrThrow()
        } else {
            UserRepository.register("user${++count}", "secret1").getOrThrow()
        }
    }

    /**
     * Starts the app from its launcher with [token] saved by an earlier run (none: a first start),
     * skips the upgrade offer and returns the screen the start chain opens.
     */
    fun launch(server: StubServer, token: String?): Activity {
        StorageUtil.clearAll()
        token?.let { StorageUtil.saveToken(it) }
        NetworkConfig.BASE_URL = server.baseUrl()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil {
            (ShadowDialog.getLatestDialog() as? SystemDialog)?.takeIf { it.isShowing }
                ?.findViewById<View>(R.id.tv_cancel)?.performClick()
            shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
        }
        return next()
    }

    /** Brings up the activity the app started last. */
    fun next(expected: Class<out Activity>? = null): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        expected?.let { assertEquals(it.name, intent.component!!.className) }
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(screen, intent).setup().get()
    }
}
