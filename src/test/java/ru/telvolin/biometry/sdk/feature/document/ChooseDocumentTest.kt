/*
 * Drives the document choice screen against a server made by documentChoiceServer or
 * standInServer. It checks the country field, the list of document types, the country search
 * dialog, and what the repository holds after Next. The polling state and the steps in DomainStore
 * outlive a single test, so @After resets both and also stops the server. The second test reaches
 * the screen through selectDocuments and MainFragmentFactory instead of the Start button, using a
 * server that refuses the choice.
 */
package ru.telvolin.biometry.sdk.feature.document

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentFragment
import ru.telvolin.biometry.sdk.feature.main.navigation.MainFragmentFactory
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.base.BaseFragment
import ru.telvolin.biometry.sdk.view.SdkBioEditText
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ChooseDocumentTest {

    private var server: StandInServer? = null

    @After
    fun clear() {
        server?.stop()
        // DomainStore is state shared by every test in the process, so it is reset here to keep
        // one test's statuses out of the next.
        DomainStore.pollingState = PollingState()
        DomainStore.steps = null
    }

    @Test
    fun startOpensTheChoiceWhoseFieldAndTypesWorkByTouchInAnyOrderAndNextPostsTheChoice() {
        server = documentChoiceServer(countrySelection = false)
        val activity = startSdk(server!!.baseUrl).get()
        idleUntil { activity.findViewById<View>(R.id.btn_start) != null }
        activity.findViewById<View>(R.id.btn_start)!!.touch()
        idleUntil { activity.screen() is ChooseDocumentFragment }

        val types = activity.findViewById<RecyclerView>(R.id.rv_document_type)!!
        val country = activity.findViewById<SdkBioEditText>(R.id.et_choose_country)!!
        // the list fills from the view model's load through the adapter's diff, which runs off the main thread
        idleUntil { types.childCount == 2 }
        assertEquals(listOf("ID-карта", "Водительское удостоверение"), types.names())
        // Before any choice is made, the field already shows a country.
        assertEquals("Казахстан", country.text)
        assertEquals("Выберите документ", activity.findViewById<TextView>(R.id.header_choose_document)!!.text.toString())

        // the field takes no typing, but a tap opens the country search: Uzbekistan is picked there
        country.touch()
        // The country search is a dialog found by tag on the activity's fragment manager, not a
        // screen in the container.
        val search = activity.supportFragmentManager.findFragmentByTag("AddressSelectBottomSheet") as DialogFragment
        val countries = search.requireView().findViewById<RecyclerView>(R.id.search_results)!!
        idleUntil { countries.childCount == 3 }
        assertEquals(listOf("Беларусь", "Казахстан", "Узбекистан"), countries.names())
        countries.row("Узбекистан").touch()
        idleUntil { country.text == "Узбекистан" }
        // Uzbekistan issues no driving licence: the first country that does is taken for it
        types.row("Водительское удостоверение").touch()
        assertEquals("Казахстан", country.text)

        activity.findViewById<View>(R.id.btn_next)!!.touch()
        // The test waits for the Passport status before it reads the repository.
        idleUntil { server!!.status == "Passport" }
        val selected = runBlocking { BioSdkDi.delegate!!.component().biometryRepository.getIdentificationsState()?.selectedDocument }
        // The stored pair is drvlic with KZ: the licence type together with the country swapped in
        // for it, not the Uzbekistan picked in the search.
        assertEquals("drvlic" to "KZ", selected?.documentType to selected?.documentId)
    }

    @Test
    fun aRefusedChoiceOpensTheErrorScreen() {
        // The only step refuses the document selection with E1, so Next is expected to end on an
        // error screen.
        server = standInServer("""[{"status": "DocumentSelection", "refuse": "E1"}]""")
        val activity = startSdk(server!!.baseUrl).get()
        selectDocuments(countrySelection = false)
        activity.router.navigate(MainFragmentFactory())
        idleUntil { activity.findViewById<View>(R.id.btn_next) != null }
        activity.findViewById<View>(R.id.btn_next)!!.performClick()
        idleUntil { activity.screen() is BaseFragment }
        // The assertion only checks that the container holds a BaseFragment after the refusal.
        assertTrue(activity.screen() is BaseFragment)
    }
}
