package vpn.android.huawei

import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import unnamed.UserRepository
import vpn.android.huawei.config.NetworkConfig
import vpn.android.huawei.repository.ApiRespository

/**
 * The API layer (repositories, NetworkManager, the crypto interceptors) against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class ApiTest {

    @Test
    fun encryptedCallSucceedsAndErrorsArriveAsFailures() = runBlocking {
        val server = StubServer.start(0)
        try {
            NetworkConfig.BASE_URL = server.baseUrl()
            // The request and the reply pass the interceptors' encryption both ways.
            assertEquals(listOf(server.baseUrl()), ApiRespository.apiURLList("").getOrThrow().domain)

            // A non-zero code arrives as a failure carrying the server's message.
            val wrong = UserRepository.login("demo", "wrong", "")
            assertEquals("Wrong username or password", wrong.exceptionOrNull()?.message)
        } finally {
            server.stop()
        }

        // So does a network failure.
        NetworkConfig.BASE_URL = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        assertTrue(ApiRespository.langPackage().isFailure)
    }
}
