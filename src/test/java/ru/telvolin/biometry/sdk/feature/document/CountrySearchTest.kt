/*
 * Tests country search in two forms. The first is a full search screen that opens after Start when
 * the server asks for country selection; the second is a bottom-sheet dialog opened by the choice
 * screen's country field. The first test filters the list by typed text, picks a country, presses
 * Start, and checks both the next screen and the repository. The second filters the dialog and
 * checks that the field receives the pick. DomainStore is reset and both servers are stopped after
 * each test.
 */
package ru.telvolin.biometry.sdk.feature.document

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.main.navigation.MainFragmentFactory
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.feature.document.intro.ui.DocumentIntroFragment
import ru.telvolin.biometry.sdk.view.SdkBioEditText
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class CountrySearchTest {

    /**
     * This server is built for every test but used only by the second; it stays on
     * DocumentSelection until the select POST arrives.
     */
    private val server = standInServer(
        """[{"status": "DocumentSelection", "await": "POST recognition/documents/select"}, {"status": "Passport", "reads": 1000}]"""
    )

    private var choice: StandInServer? = null

    @After
    fun clear() {
        server.stop()
        choice?.stop()
        DomainStore.pollingState = PollingState()
        DomainStore.steps = null
    }

    @Test
    fun theSearchScreenFiltersPutsPriorityFirstAndStartPostsThePickedCountryAndLeaves() {
        val activity = startSdk(documentChoiceServer(countrySelection = true).also { choice = it }.baseUrl).get()
        idleUntil { activity.findViewById<View>(R.id.btn_start) != null }
        activity.findViewById<View>(R.id.btn_start)!!.touch()
        idleUntil { activity.findViewById<View>(R.id.search_results) != null }
        val results = activity.findViewById<RecyclerView>(R.id.search_results)!!
        idleUntil { results.childCount == 3 }
        assertEquals(listOf("Беларусь", "Казахстан", "Узбекистан"), results.names())

        // The filter ignores padding and letter case, so " УЗ " leaves only Uzbekistan out of the
        // three.
        activity.findViewById<SdkBioEditText>(R.id.search)!!.text = " УЗ "
        idleUntil { results.childCount == 1 }
        assertEquals(listOf("Узбекистан"), results.names())
        results.row("Узбекистан").touch()
        // Picking a row clears the search text, which brings back the full list of three.
        idleUntil { results.childCount == 3 }
        assertEquals("", activity.findViewById<SdkBioEditText>(R.id.search)!!.text)

        activity.findViewById<View>(R.id.start_button)!!.touch()
        // the server's next status opens the document intro, which lays out after the search screen has gone
        idleUntil { activity.screen() is DocumentIntroFragment }
        // Five more idle passes followed by a second check make sure the intro is not replaced
        // once it has laid out.
        repeat(5) { idle() }
        assertTrue(activity.screen() is DocumentIntroFragment)
        val selected = runBlocking { BioSdkDi.delegate!!.component().biometryRepository.getIdentificationsState()?.selectedDocument }
        // The pick is stored as the idcard type with UZ.
        assertEquals("idcard" to "UZ", selected?.documentType to selected?.documentId)
    }

    @Test
    fun theSearchDialogSetsTheCountryField() {
        val activity = startSdk(server.baseUrl).get()
        selectDocuments(countrySelection = false)
        activity.router.navigate(MainFragmentFactory())
        idleUntil { activity.findViewById<View>(R.id.et_choose_country) != null }
        val field = activity.findViewById<SdkBioEditText>(R.id.et_choose_country)!!
        field.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("AddressSelectBottomSheet") as DialogFragment
        val view = dialog.requireView()
        val results = view.findViewById<RecyclerView>(R.id.search_results)!!
        idleUntil { results.names().isNotEmpty() }
        assertEquals(listOf("Россия", "Казахстан", "Армения"), results.names())

        // "рос" matches only Россия, so the tap on row 0 of the filtered list picks it.
        view.findViewById<SdkBioEditText>(R.id.search)!!.text = "рос"
        idleUntil { results.names().size == 1 }
        assertEquals(listOf("Россия"), results.names())
        results.tap(0)
        // The field is updated asynchronously after the tap, so the test waits for the text before
        // asserting it.
        idleUntil { field.text == "Россия" }
        assertEquals("Россия", field.text)
    }
}
