package vpn.android.huawei

import android.app.Activity
import android.provider.Settings
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import unnamed.NetworkManager
import unnamed.User
import unnamed.UserRepository
import vpn.android.huawei.config.NetworkConfig
import vpn.android.huawei.ui.splash.SplashActivity
import vpn.android.huawei.util.StorageUtil

/**
 * Test support for the new version's screens: the stub server in-process with the API pointed at
 * it, the app's stored data cleared (the Kotlin objects outlive one test), and Android's part of
 * starting each activity the app starts.
 */
class AppHost {
    val server: StubServer = StubServer.start(0)
    lateinit var shown: ActivityController<out Activity>

    init {
        NetworkConfig.BASE_URL = server.baseUrl()
        NetworkManager.networkIsValid = true
        StorageUtil.clearAll()
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "test-device")
    }

    /** Starts the app from its launcher and follows its chain until the screen cls shows. */
    fun startApp(cls: Class<out Activity>): Activity {
        shown = Robolectric.buildActivity(SplashActivity::class.java).setup()
        return awaitScreen(cls)
    }

    fun awaitScreen(cls: Class<out Activity>): Activity {
        await { shown.get().javaClass == cls }
        return shown.get()
    }

    /** Runs the main looper, starting the activities the app starts, until done holds. */
    fun await(done: () -> Boolean) = LegacyServer.await {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { next ->
            shown.pause().stop()
            if (shown.get().isFinishing) shown.destroy()
            @Suppress("UNCHECKED_CAST")
            shown = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
        }
        done()
    }

    /** A new account on the server (as if registered earlier; password "secret1"). */
    fun newUser(): User = runBlocking { UserRepository.register("user1", "secret1").getOrThrow() }

    fun stop() = server.stop()
}
