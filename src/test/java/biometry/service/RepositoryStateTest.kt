/*
 * Checks that getIdentificationsState reads the status and the nested photoCapture part from the
 * server, and returns null once the scenario reaches its refusing step. The first step is set to
 * one read, so a second repository calling the same server meets the refusal. The server keeps the
 * scenario position, which is why a new client instance does not reset it.
 */
package biometry.service

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.telvolin.biometry.sdk.standInServer

class RepositoryStateTest {

    private fun repository(baseUrl: String) = BiometryRepositoryImpl(
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
    )

    @Test
    fun stateCallReadsTheStatusAndPartsAndGivesNullOnARefusal() = runBlocking {
        val server = standInServer(
            """[{"status": "Selfie", "reads": 1, "state": {"photoCapture": {"type": "Selfie", "photoCount": 2}}},
                {"refuse": "identificationFailed"}]"""
        )
        val state = repository(server.baseUrl).getIdentificationsState()
        assertEquals("Selfie", state?.status)
        assertEquals(2, state?.photoCapture?.photoCount)
        assertNull(repository(server.baseUrl).getIdentificationsState())
        server.stop()
    }
}
