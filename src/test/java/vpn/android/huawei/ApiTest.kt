package vpn.android.huawei

import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import unnamed.MiscRepository
import unnamed.UserRepository
import vpn.android.huawei.config.NetworkConfig
import vpn.android.huawei.repository.ApiRespository
import vpn.android.huawei.util.StorageUtil

/**
 * The API layer (repositories, NetworkManager, the crypto interceptors) against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class ApiTest {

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

    @Before
    fun pointAtServer() {
        NetworkConfig.BASE_URL = server.baseUrl()
    }

    @Test
    fun encryptedCallSucceedsAndErrorsArriveAsFailures() = runBlocking {
        // The request and the reply pass the interceptors' encryption both ways.
        assertEquals(listOf(server.baseUrl()), ApiRespository.apiURLList("").getOrThrow().domain)

        // A non-zero code arrives as a failure carrying the server's message.
        val wrong = UserRepository.login("demo", "wrong", "")
        assertEquals("Wrong username or password", wrong.exceptionOrNull()?.message)

        // So does a network failure.
        NetworkConfig.BASE_URL = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        assertTrue(ApiRespository.langPackage().isFailure)
    }

    @Test
    fun loginByTokenReusesTheAccount() = runBlocking {
        val user = UserRepository.register("token-user", "secret").getOrThrow()
        val again = UserRepository.login("", "", user.token!!).getOrThrow()
        assertEquals(user.user, again.user)
        assertEquals(user.token, again.token)
        assertTrue(UserRepository.login("", "", "no-such-token").isFailure)
    }

    @Test
    fun vipLineNeedsTimeLeftAndTheDailyGrantComesOncePerDay() = runBlocking {
        val token = UserRepository.register("grant-user", "secret").getOrThrow().token!!
        val vipLine = MiscRepository.lines().getOrThrow().first { it.is_free == "0" }.id!!

        val fresh = UserRepository.userInfo(token).getOrThrow()
        StorageUtil.saveUser(fresh)
        assertFalse(StorageUtil.isVipValid())
        assertNotNull(MiscRepository.connect(vipLine, token, "0", "").getOrThrow().type)

        val granted = UserRepository.receive(token).getOrThrow()
        assertEquals("1", granted.received)
        assertTrue(granted.left_time!! in 601..3600)
        StorageUtil.saveUser(granted)
        assertTrue(StorageUtil.isVipValid())
        assertNull(MiscRepository.connect(vipLine, token, "0", "").getOrThrow().type)

        assertTrue(UserRepository.receive(token).isFailure)
    }
}
