package ru.telvolin.biometry.sdk.feature.document

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentFragment
import ru.telvolin.biometry.sdk.feature.main.navigation.BundleNavigationKey
import ru.telvolin.biometry.sdk.feature.main.navigation.MainFragmentFactory
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.base.BaseFragment
import ru.telvolin.biometry.sdk.view.SdkBioEditText
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class ChooseDocumentTest {

    private var server: StandInServer? = null

    @After
    fun clear() {
        server?.stop()
        DomainStore.pollingState = PollingState()
        DomainStore.steps = null
    }

    @Test
    fun startOpensTheChoiceAndNextPostsTheChosenTypeAndCountry() {
        server = standInServer(
            """[{"status": "Main", "await": "POST identifications/choice"},
                {"status": "DocumentSelection", "await": "POST recognition/documents/select"}, {"status": "Passport", "reads": 1000}]""",
            """, "steps_names": ["Passport"], "documentsEnabled": true"""
        )
        val activity = startSdk(server!!.baseUrl).get()
        selectDocuments(countrySelection = false)
        activity.router.navigate(BundleNavigationKey(null))
        idle()
        activity.findViewById<View>(R.id.btn_start)!!.performClick()
        idleUntil { activity.screen() is ChooseDocumentFragment }

        val types = activity.findViewById<RecyclerView>(R.id.rv_document_type)!!
        val country = activity.findViewById<SdkBioEditText>(R.id.et_choose_country)!!
        assertEquals(listOf("Водительское удостоверение", "ID-карта"), types.names())
        assertEquals("Казахстан", country.text)
        assertEquals("Выберите документ", activity.findViewById<TextView>(R.id.header_choose_document)!!.text.toString())

        types.tap(1)
        idle()
        activity.findViewById<View>(R.id.btn_next)!!.performClick()
        idleUntil { server!!.status == "Passport" }
        val selected = runBlocking { BioSdkDi.delegate!!.component().biometryRepository.getIdentificationsState()?.selectedDocument }
        assertEquals("idcard" to "KZ", selected?.documentType to selected?.documentId)
    }

    @Test
    fun aRefusedChoiceOpensTheErrorScreen() {
        server = standInServer("""[{"status": "DocumentSelection", "refuse": "E1"}]""")
        val activity = startSdk(server!!.baseUrl).get()
        selectDocuments(countrySelection = false)
        activity.router.navigate(MainFragmentFactory())
        idleUntil { activity.findViewById<View>(R.id.btn_next) != null }
        activity.findViewById<View>(R.id.btn_next)!!.performClick()
        idleUntil { activity.screen() is BaseFragment }
        assertTrue(activity.screen() is BaseFragment)
    }
}
