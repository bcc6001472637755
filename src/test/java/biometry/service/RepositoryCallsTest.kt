/*
 * Drives BiometryRepositoryImpl and a RecognitionApi through Retrofit with a Gson converter
 * against a local server that standInServer builds from a JSON scenario. The tests then check
 * replies and the server's log of received requests. Each test assigns server before it makes a
 * request, and the @After hook stops that server. file gives each upload a new three-byte
 * temporary file, person builds document data that differs only by last name, and refusalCode
 * turns an ApiRequestException into its code.
 */
package biometry.service

import api.ApiConfig
import ch.ApiRequestException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.telvolin.biometry.api.entity.SelectDocumentBody
import ru.telvolin.biometry.api.entity.state.ApiDocumentData
import ru.telvolin.biometry.sdk.standInServer
import stubserver.StandInServer

/** The repository's nine calls and the recognition calls against the stand-in server. */
class RepositoryCallsTest {

    /**
     * TemporaryFolder makes a new directory before each test and removes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StandInServer

    @After
    fun stop() = server.stop()

    /**
     * Builds a new Retrofit bound to the current server's base URL, so it can only run after
     * server has been assigned.
     */
    private fun retrofit() =
        Retrofit.Builder().baseUrl(server.baseUrl).addConverterFactory(GsonConverterFactory.create()).build()

    /**
     * newFile throws if the name already exists in the folder, which is why every upload in a test
     * uses a distinct name.
     */
    private fun file(name: String) = folder.newFile(name).apply { writeBytes(byteArrayOf(1, 2, 3)) }

    /**
     * Only the last name varies between calls, which lets the test show that the INN depends on
     * the person data.
     */
    private fun person(lastName: String) = ApiDocumentData(
        lastName, "Иван", "Петрович", null, "1990-01-02", null, "4510", "123456",
        null, null, null, null, null, null, null, null,
    )

    /**
     * Returns -1 when the call succeeds. No refusal code equals -1, so an unexpected success fails
     * the comparison.
     */
    private suspend fun refusalCode(call: suspend () -> Unit): Int =
        try { call(); -1 } catch (e: ApiRequestException) { e.code }

    @Test
    fun theNineCallsWalkTheScenarioAndARefusalThrowsWithItsCode() = runBlocking {
        // The first string is the ordered scenario: each step names a status and the request that
        // moves past it, with a file count where uploads are needed, and the last step refuses.
        // The second string adds settings as extra JSON members after a leading comma.
        server = standInServer(
            """[{"status": "Selfie", "await": "POST identifications/files/Selfie", "files": 1},
                {"status": "Passport", "await": "POST identifications/files/Document", "files": 2},
                {"status": "Address", "await": "POST identifications/address"},
                {"status": "Registration", "await": "POST identifications/files/Address"},
                {"refuse": "identificationFailed"}]""",
            """, "documentsEnabled": true, "steps_names": ["Selfie", "Passport"],
                 "addresses": [{"shortAddress": "пр. Мира, 10", "fullAddress": "Москва, пр. Мира, 10", "address": {"house": "10"}},
                               {"shortAddress": "ул. Ленина, 1", "fullAddress": "Москва, ул. Ленина, 1", "address": {}}]""",
        )
        val repository = BiometryRepositoryImpl(retrofit())
        // Returns the steps_names list from the settings, and the server log shows that the choice
        // was posted.
        assertEquals(listOf("Selfie", "Passport"), repository.selectIdentificationType())
        assertTrue("POST identifications/choice" in server.received)
        assertEquals("Selfie", repository.getIdentificationsState()?.status)
        repository.uploadSelfie(file("selfie.jpg"))
        assertEquals("Passport", repository.getIdentificationsState()?.status)
        // One page sent where the Passport step expects two is refused with 400. The state stays
        // at Passport, so the two-page upload that follows is accepted.
        assertEquals(400, refusalCode { repository.uploadDocuments(listOf(file("page1.jpg"))) })
        repository.uploadDocuments(listOf(file("page2.jpg"), file("page3.jpg")))
        repository.selectDocument("Passport", "rus")
        val state = repository.getIdentificationsState()
        assertEquals("Address", state?.status)
        assertEquals("rus", state?.selectedDocument?.documentId)
        assertEquals("Passport", state?.selectedDocument?.documentType)
        // The INN is twelve digits. It is the same for the same person and different for another
        // last name, and a null person gives null.
        val inn = repository.requestInn(person("Иванов"))
        assertTrue(inn!!.matches(Regex("\\d{12}")))
        assertEquals(inn, repository.requestInn(person("Иванов")))
        assertTrue(inn != repository.requestInn(person("Петров")))
        assertNull(repository.requestInn(null))
        // Of the two configured addresses, only the one on пр. Мира matches this query.
        assertEquals(listOf("пр. Мира, 10"), repository.getLocationSuggestions("москва мира").map { it.shortAddress })
        repository.submitAddress("Москва", "", "Москва", null, "пр. Мира", "", "")
        assertEquals("Registration", repository.getIdentificationsState()?.status)
        repository.uploadAddressDocument(file("registration.jpg"))
        // The registration upload reaches the refusing step, so the next call, here a selfie
        // upload, is refused with 403.
        assertEquals(403, refusalCode { repository.uploadSelfie(file("again.jpg")) })
    }

    @Test
    fun aDelayedInnIsFetchedOnceMoreByItsRequestId() = runBlocking {
        // With an empty scenario and innDelayed set, the repository gets the number by requesting
        // inn/req1 once more.
        server = standInServer("[]", """, "innDelayed": true""")
        val inn = BiometryRepositoryImpl(retrofit()).requestInn(person("Иванов"))
        assertTrue(inn!!.matches(Regex("\\d{12}")))
        assertTrue("GET inn/req1" in server.received)
    }

    @Test
    fun recognitionPhotosGiveTheTokenThatFetchesTheirDocument() = runBlocking {
        server = standInServer("""[{"status": "Recognition", "await": "POST recognition/photos", "files": 2}]""")
        // ApiConfig wraps the RecognitionApi that Retrofit creates. After uploadPhotos,
        // config.token equals the token that createDocument returned.
        val config = ApiConfig(retrofit().create(RecognitionApi::class.java))
        assertEquals("doc1", config.api.createDocument().token)
        config.uploadPhotos(listOf(file("a.jpg"), file("b.jpg")))
        assertEquals("doc1", config.token)
        // Both photos are counted on the document and on the account, and only one document
        // exists.
        assertEquals(2, config.api.fetchDocument(config.token).photos)
        assertEquals(1, config.api.fetchDocuments().documents.size)
        assertEquals(2, config.api.fetchAccount().photos)
        config.api.selectDocument(SelectDocumentBody("Passport", "rus"))
        // Calls made straight on the API throw retrofit2 HttpException rather than
        // ApiRequestException. An empty document type gets 400, and an unknown token such as doc9
        // gets 404.
        assertEquals(400, (runCatching { config.api.selectDocument(SelectDocumentBody("", "rus")) }.exceptionOrNull() as HttpException).code())
        val missing = runCatching { config.api.fetchDocument("doc9") }.exceptionOrNull()
        assertEquals(404, (missing as HttpException).code())
    }
}
