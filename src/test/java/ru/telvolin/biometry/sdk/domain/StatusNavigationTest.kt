package ru.telvolin.biometry.sdk.domain

import androidx.fragment.app.Fragment
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.biometry.api.entity.state.ApiIdentificationState
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.IdentificationCancelReason
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentType
import ru.telvolin.biometry.sdk.feature.address.ui.AddressFragment
import ru.telvolin.biometry.sdk.feature.document.intro.ui.DocumentIntroFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.camera.BaseCameraFragment
import ru.telvolin.biometry.sdk.feature.registration.ui.intro.RegistrationIntroFragment
import ru.telvolin.biometry.sdk.feature.selfie.navigation.SelfieErrorFragment
import ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieCameraFragment
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.main.ui.MainFragment
import ru.telvolin.biometry.sdk.feature.passport.navigation.PassportStepFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.PrimaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.SecondaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.TertiaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.intro.RecognitionPageIntroFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.result.RecognitionResultFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class StatusNavigationTest {

    /**
     * Holds the latest server so that both start and the teardown can stop it; it stays null until
     * the first start.
     */
    private var server: StandInServer? = null

    /**
     * Stops the server and clears pollingState and steps, which live in the DomainStore object and
     * would otherwise carry over into the next test.
     */
    @After
    fun stop() {
        server?.stop()
        DomainStore.pollingState = PollingState()
        DomainStore.steps = null
    }

    /**
     * The current screen is the fragment in the SDK container; this is null until the first
     * navigation.
     */
    private fun BiometryActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.sdk_bio_container)

    /**
     * Stops any running server first, because the status mapping test calls start once per status
     * within a single test. The new activity polls the new server's baseUrl.
     */
    private fun start(steps: String): BiometryActivity {
        server?.stop()
        server = standInServer(steps)
        return startSdk(server!!.baseUrl).get()
    }

    @Test
    fun eachStatusOpensTheScreenHandleStatusNames() {
        // Maps each status name to the fragment class it should open. isInstance lets a subclass
        // pass, which matters for Recognition, mapped here to BaseCameraFragment.
        val screens = mapOf(
            "Main" to MainFragment::class.java,
            "RecognitionIntro" to RecognitionPageIntroFragment::class.java,
            "RecognitionResult" to RecognitionResultFragment::class.java,
            "RecognitionErrorPrimary" to PrimaryRetryFragment::class.java,
            "RecognitionErrorSecondary" to SecondaryRetryFragment::class.java,
            "RecognitionErrorTertiary" to TertiaryRetryFragment::class.java,
            "PassportError" to PassportStepFragment::class.java,
            "Passport" to DocumentIntroFragment::class.java,
            "Selfie" to SelfieCameraFragment::class.java,
            "SelfieError" to SelfieErrorFragment::class.java,
            "Registration" to RegistrationIntroFragment::class.java,
            "Address" to AddressFragment::class.java,
            "Recognition" to BaseCameraFragment::class.java,
        )
        for ((status, screen) in screens) {
            // Resets the store before each launch so that state left by the previous status cannot
            // steer this one; 100000 reads keeps the status served for the whole wait.
            DomainStore.pollingState = PollingState()
            val activity = start("""[{"status": "$status", "reads": 100000}]""")
            idleUntil { screen.isInstance(activity.screen()) }
            assertTrue(status, screen.isInstance(activity.screen()))
        }
    }

    @Test
    fun emptyWaitsForTheNextStatusThenCallsTheListener() {
        // The server serves five reads of AwaitingDocumentRecognition, then five of Empty, then
        // Main for the rest of the run. The listener is installed after start, so it hears
        // statuses as the loop receives them.
        val activity = start("""[{"status": "AwaitingDocumentRecognition", "reads": 5}, {"status": "Empty", "reads": 5},
            {"status": "Main", "reads": 100000}]""")
        val heard = mutableListOf<PollingStatus>()
        // The listener adds to heard and the test reads it, each under the list's own lock.
        BioSdkDi.delegate!!.identificationInteractor().onResult = { synchronized(heard) { heard += it } }
        idleUntil { activity.screen() is MainFragment }
        assertTrue(activity.screen() is MainFragment)
        // The loop hears the first Empty; handleStatus then reads on by itself and calls the listener once more.
        assertEquals(2, synchronized(heard) { heard.count { it == PollingStatus.Empty } })
    }

    @Test
    fun aBusyNavigatorHoldsNavigationWhileTheListenerHearsEachStatus() {
        val activity = start("""[{"status": "AwaitingDocumentRecognition", "reads": 5}, {"status": "Main", "reads": 100000}]""")
        val heard = mutableListOf<PollingStatus>()
        val delegate = BioSdkDi.delegate!!
        delegate.identificationInteractor().onResult = { synchronized(heard) { heard += it } }
        // While isBusy is set, the listener must still hear Main, but the screen must not change.
        // The test waits until Main is heard, runs the looper one more second, and checks that
        // Main is not shown.
        delegate.mainNavigator().isBusy = true
        idleUntil { synchronized(heard) { PollingStatus.Main in heard } }
        val held = System.currentTimeMillis() + 1_000
        idleUntil { System.currentTimeMillis() > held }
        assertFalse(activity.screen() is MainFragment)

        // Clearing the flag alone, with no new status, must let the held navigation through. The
        // failure message dumps the screen, the heard statuses and the server's counters.
        delegate.mainNavigator().isBusy = false
        idleUntil { activity.screen() is MainFragment }
        assertTrue("${activity.screen()} $heard ${server!!.received} ${server!!.status}", activity.screen() is MainFragment)
    }

    @Test
    fun theServerEndingTheIdentificationEndsTheFlowWithItsReason() {
        // Four reads of Main, then the server refuses with dataAccepted. The activity must finish
        // with the reason in the result extra, written as DataAccepted.
        val activity = start("""[{"status": "Main", "reads": 4}, {"refuse": "dataAccepted"}]""")
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals("DataAccepted", shadowOf(activity).resultIntent?.getStringExtra(IdentificationCancelReason.EXTRA))
    }

    /**
     * Parses raw JSON into the API entity with plain Gson, so the keys in these strings must match
     * its serialised field names.
     */
    private fun state(json: String) = Gson().fromJson(json, ApiIdentificationState::class.java)

    @Test
    fun updateStateKeepsEarlierValuesAndDropsAnUnknownDocumentType() {
        val interactor = IdentificationInteractor.Companion
        val owner = interactor()
        DomainStore.pollingState = PollingState()
        DomainStore.steps = null
        // The first update sets the error, the steps and the selected document. The second adds
        // only a photo capture and different steps, yet the stored steps must stay at the first
        // list.
        interactor.updateState(owner, state("""{"error": {"texts": {"title": "T"}}, "steps": ["Selfie"],
            "selectedDocument": {"documentId": "rus", "documentType": "PASSPORT"}}"""))
        interactor.updateState(owner, state("""{"photoCapture": {"type": "x"}, "steps": ["Address"]}"""))
        with(DomainStore.pollingState) {
            assertEquals("T", error?.title)
            // A photo capture that gives only a type still yields a photoCount of 3.
            assertEquals(3, photoCapture?.photoCount)
            assertEquals("rus", selectedDocument?.countryCode)
            assertEquals(DocumentType.Passport, selectedDocument?.type)
        }
        assertEquals(listOf("Selfie"), DomainStore.steps)

        // A later update with a new error and an unknown document type must leave the title at T,
        // and a null state must change nothing.
        interactor.updateState(owner, state("""{"error": {"texts": {"title": "U"}},
            "selectedDocument": {"documentId": "x", "documentType": "nothing"}}"""))
        assertEquals("T", DomainStore.pollingState.error?.title)
        interactor.updateState(owner, null)
        assertEquals("T", DomainStore.pollingState.error?.title)
    }

    @Test
    fun documentTypeChoiceNeedsSeveralDocumentsOrCountriesWithoutAny() {
        // Each choice call clears the store, applies the optional selection through updateState,
        // then asks hasDocumentTypeChoice.
        val owner = interactor()
        fun choice(selection: String?): Boolean {
            DomainStore.pollingState = PollingState()
            if (selection != null) IdentificationInteractor.updateState(owner, state("""{"documentTypeSelection": $selection}"""))
            return owner.hasDocumentTypeChoice()
        }
        val two = """"documentTypeDescriptions": {"PASSPORT": {"title": "a", "description": ""}, "ID": {"title": "b", "description": ""}}"""
        val one = """"documentTypeDescriptions": {"PASSPORT": {"title": "a", "description": ""}}"""
        // The cases expect false with no selection, true with two document types, false with one
        // type and one country, false with one type plus rus and _any_, true with one type and two
        // real countries, and true with one type and no countries.
        assertFalse(choice(null))
        assertTrue(choice("""{$two, "countryDescriptions": {"rus": {"code": "rus"}}}"""))
        assertFalse(choice("""{$one, "countryDescriptions": {"rus": {"code": "rus"}}}"""))
        assertFalse(choice("""{$one, "countryDescriptions": {"a": {"code": "rus"}, "b": {"code": "_any_"}}}"""))
        assertTrue(choice("""{$one, "countryDescriptions": {"a": {"code": "rus"}, "b": {"code": "kaz"}}}"""))
        assertTrue(choice("""{$one}"""))
    }

    /** The running SDK's interactor; the looper is not run, so the polling loop does not touch the store. */
    private fun interactor(): IdentificationInteractor {
        // Serving Empty for 100000 reads keeps the SDK on its starting state, so the store stays
        // as each test sets it.
        start("""[{"status": "Empty", "reads": 100000}]""")
        return BioSdkDi.delegate!!.identificationInteractor()
    }
}
