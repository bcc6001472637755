/*
 * Tests the recognised-data screen in its two designs. resultServer returns a DocumentResult
 * status whose state carries the confirmation texts, one field and the form data; the server waits
 * for the confirm POST and then reports Main. The innDelayed flag is passed twice, once inside the
 * status and once in the second string given to standInServer. startWith builds the activity from
 * SdkSettings instead of calling startSdk, so that the design and innRequired can be chosen per
 * test. The INPUT test covers the INN lookup, the edit dialog, digit filtering and a refused
 * confirm; the FLAT test confirms with no INN traffic.
 */
package ru.telvolin.biometry.sdk.feature.document

import android.content.Intent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telvolin.biometry.sdk.PassportValidationScreenDesign
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.SdkSettings
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultDialog
import ru.telvolin.biometry.sdk.feature.documentResult.ui.DocumentResultFragment
import ru.telvolin.biometry.sdk.feature.documentResult.ui.EditInnFragment
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.main.ui.MainFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import stubserver.StandInServer

/** The recognised data screen, opened by the DocumentResult status, which waits for the confirmation. */
fun resultServer(innDelayed: Boolean): StandInServer = standInServer(
    """[{"status": "DocumentResult", "await": "POST identifications/document/confirm", "innRequired": $innDelayed, "state": {
            "documentConfirmation": {"texts": {"title": "Проверьте данные"}, "fields": [{"label": "Фамилия", "value": "Иванов"}]},
            "documentRecognitionFormData": {"lastName": "Иванов", "firstName": "Иван", "birthDate": "01.01.1990", "series": "4500", "number": "123456"}}},
        {"status": "Main", "reads": 1000}]""",
    """, "innDelayed": $innDelayed"""
)

/** Starts the SDK with the result screen's settings. */
fun startWith(server: StandInServer, design: PassportValidationScreenDesign, innRequired: Boolean): BiometryActivity {
    val settings = SdkSettings(server.baseUrl, pollIntervalMs = 100, innRequired = innRequired, screenDesign = design)
    // The settings reach the activity as a parcelable extra under SdkSettings.EXTRA; setup() takes
    // the activity through create, start and resume before it is returned.
    val intent = Intent(RuntimeEnvironment.getApplication(), BiometryActivity::class.java).putExtra(SdkSettings.EXTRA, settings)
    return Robolectric.buildActivity(BiometryActivity::class.java, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class DocumentResultTest {

    private var server: StandInServer? = null

    @After
    fun clear() {
        server?.stop()
        DomainStore.pollingState = PollingState()
    }

    @Test
    fun theInnIsLookedUpWithOneRetryEditedToTwelveDigitsAndConfirmed() {
        val server = resultServer(innDelayed = true).also { server = it }
        val activity = startWith(server, PassportValidationScreenDesign.INPUT, innRequired = true)
        idleUntil { activity.screen() is DocumentResultFragment }
        val screen = activity.screen() as DocumentResultFragment
        val binding = screen.binding!!
        assertEquals("Проверьте данные", binding.tvTitle.text.toString())
        assertEquals(1, binding.fields.adapter!!.itemCount)
        idle()
        // Just after the screen appears the INN lookup is still running, so its loader is visible.
        assertEquals(View.VISIBLE, binding.loaderLayout.visibility)

        // The lookup is done once the field holds 12 characters. By then the server has seen one
        // POST inn and one GET inn/req1, so the result was read once after the request.
        idleUntil { binding.inn.text?.length == 12 }
        assertEquals(listOf("POST inn", "GET inn/req1"), server.received.filter { it.contains("inn") })
        assertEquals(View.GONE, binding.loaderLayout.visibility)
        assertTrue(binding.btnConfirm.isEnabled)

        binding.btnEditInn.performClick()
        idle()
        // The INN editor is the only child fragment of the result screen.
        val editor = screen.childFragmentManager.fragments.single() as EditInnFragment
        val edit = editor.binding!!
        assertEquals("Изменить", edit.btnAccept.text.toString())
        edit.etInn.editText.setText("77001234567")
        // Eleven digits keep Accept disabled; the twelfth digit enables it.
        assertFalse(edit.btnAccept.isEnabled)
        edit.etInn.editText.setText("770012345678")
        assertTrue(edit.btnAccept.isEnabled)
        edit.btnAccept.performClick()
        idle()
        assertEquals("770012345678", binding.inn.text)
        // Accepting writes the new INN into the screen's own field and hides the editor's
        // container.
        assertEquals(View.GONE, binding.editInnContainer.visibility)

        // the field takes digits only
        binding.inn.editText.setText("")
        binding.inn.editText.text.append("7700A")
        // Appending "7700A" leaves 7700: the letter is dropped, and four digits keep Confirm
        // disabled.
        assertEquals("7700", binding.inn.text)
        assertFalse(binding.btnConfirm.isEnabled)
        // a refused INN (one that the lookup could put in the field): Confirm's loader goes and the field is marked
        binding.inn.editText.setText("77001234567A")
        binding.btnConfirm.performClick()
        // The wait ends once the confirm POST is recorded and the button shows its text again.
        idleUntil { "POST identifications/document/confirm" in server.received && binding.btnConfirm.text.isNotEmpty() }
        // The refused field is marked through its activated state.
        assertTrue(binding.inn.editText.isActivated)
        binding.inn.editText.setText("770012345678")
        binding.btnConfirm.performClick()
        idleUntil { activity.screen() is MainFragment }
        // There are two confirm POSTs, the refused one and the accepted one, and the server has
        // moved on to Main.
        assertEquals(2, server.received.count { it == "POST identifications/document/confirm" })
        assertEquals("Main", server.status)
    }

    @Test
    fun theFlatDesignConfirmsWithoutAnInn() {
        val server = resultServer(innDelayed = false).also { server = it }
        val activity = startWith(server, PassportValidationScreenDesign.FLAT, innRequired = false)
        idleUntil { activity.screen() is DocumentResultDialog && activity.findViewById<View>(R.id.btn_confirm) != null }
        // With innRequired false the INN row is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.inn_row)!!.visibility)
        activity.findViewById<View>(R.id.btn_confirm)!!.performClick()
        idleUntil { activity.screen() is MainFragment }
        assertEquals(1, server.received.count { it == "POST identifications/document/confirm" })
        // No recorded request mentions inn, so the lookup was never made.
        assertTrue(server.received.none { it.contains("inn") })
    }
}
