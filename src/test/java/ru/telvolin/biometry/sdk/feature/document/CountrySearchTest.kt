package ru.telvolin.biometry.sdk.feature.document

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import ru.telvolin.biometry.sdk.view.SdkBioEditText

@RunWith(RobolectricTestRunner::class)
class CountrySearchTest {

    private val server = standInServer(
        """[{"status": "DocumentSelection", "await": "POST recognition/documents/select"}, {"status": "Passport", "reads": 1000}]"""
    )

    @After
    fun clear() {
        server.stop()
        DomainStore.pollingState = PollingState()
        DomainStore.steps = null
    }

    @Test
    fun theSearchScreenFiltersPutsPriorityFirstAndStartPostsThePickedCountry() {
        val activity = startSdk(server.baseUrl).get()
        selectDocuments(countrySelection = true)
        activity.router.navigate(MainFragmentFactory())
        idleUntil { activity.findViewById<View>(R.id.search_results) != null }
        val results = activity.findViewById<RecyclerView>(R.id.search_results)!!
        idleUntil { results.names().isNotEmpty() }
        assertEquals(listOf("Россия", "Казахстан", "Армения"), results.names())

        activity.findViewById<SdkBioEditText>(R.id.search)!!.text = " АР "
        idleUntil { results.names().size == 1 }
        assertEquals(listOf("Армения"), results.names())
        results.tap(0)
        idleUntil { results.names().size == 3 }
        assertEquals("", activity.findViewById<SdkBioEditText>(R.id.search)!!.text)
        assertEquals(3, results.names().size)

        activity.findViewById<View>(R.id.start_button)!!.performClick()
        idleUntil { server.status == "Passport" }
        val selected = runBlocking { BioSdkDi.delegate!!.component().biometryRepository.getIdentificationsState()?.selectedDocument }
        assertEquals("drvlic" to "AM", selected?.documentType to selected?.documentId)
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

        view.findViewById<SdkBioEditText>(R.id.search)!!.text = "рос"
        idleUntil { results.names().size == 1 }
        assertEquals(listOf("Россия"), results.names())
        results.tap(0)
        idleUntil { field.text == "Россия" }
        assertEquals("Россия", field.text)
    }
}
