/*
 * Walks the three recognition retry screens through a four-step server script, in which each
 * screen's retry makes a different call that moves the server to the next status. A photo upload
 * is made first. The retryOn helper then checks each screen's title, its hidden secondary button
 * and its single click, and waits for the new status, taking the primary, secondary and tertiary
 * screens in turn. The last step fails the primary screen's call, which must open the screen
 * tagged ERROR_SCREEN. A tertiary screen shown directly must finish the activity from its close
 * icon.
 */
package ru.telvolin.biometry.sdk.feature.recognition

import android.os.Looper
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.PrimaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.SecondaryRetryFragment
import ru.telvolin.biometry.sdk.feature.recognition.ui.error.TertiaryRetryFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecognitionErrorTest {

    /**
     * Each step awaits the call its screen's retry should make. Only the first step carries the
     * error texts, yet retryOn expects the same title on all three screens, so those texts stay in
     * use.
     */
    private val server = standInServer(
        """[{"status": "RecognitionErrorPrimary", "await": "GET recognition/documents", "state": {"error": {"texts":
                {"title": "Паспорт не распознан", "description": "Снимите ещё раз", "tips": ["Уберите блики"]}}}},
            {"status": "RecognitionErrorSecondary", "await": "GET recognition/documents/doc1"},
            {"status": "RecognitionErrorTertiary", "await": "GET recognition/account"},
            {"status": "RecognitionErrorPrimary", "fails": "GET recognition/documents"}]"""
    )

    /**
     * Controllers of every started activity, so that the tear-down can take each one through
     * pause, stop and destroy.
     */
    private val started = mutableListOf<ActivityController<BiometryActivity>>()

    /** Starts the SDK; the test's end destroys it, which ends its polling loop. */
    private fun start(baseUrl: String) = startSdk(baseUrl).also { started += it }.get()

    @After
    fun stop() {
        // Activities are destroyed before the server stops, so that no polling loop is still
        // calling it.
        started.forEach { it.pause().stop().destroy() }
        server.stop()
        // DomainStore is shared by all tests, so its polling state is reset and the next test does
        // not inherit it.
        DomainStore.pollingState = PollingState()
    }

    /** The polling loop opens [screen] for the server's status; its retry moves the server on to [next]. */
    private fun BiometryActivity.retryOn(screen: Class<*>, next: String?) {
        idleUntil { screen.isInstance(supportFragmentManager.findFragmentById(R.id.sdk_bio_container)) }
        assertEquals("Паспорт не распознан", findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The secondary retry button is expected hidden on every retry screen.
        assertEquals(View.GONE, findViewById<View>(R.id.btn_retry_secondary)!!.visibility)
        findViewById<View>(R.id.btn_retry)!!.performClick()
        // performClick returns false when no click listener ran. A false result means the button
        // stops handling clicks after its first press, so one retry makes one call.
        assertTrue(!findViewById<View>(R.id.btn_retry)!!.performClick())
        // Waits until the awaited call of the current step has moved the server to next.
        idleUntil { server.status == next }
        assertEquals(next, server.status)
    }

    @Test
    fun eachRetryScreenMakesItsCallAndMovesOnAFailureShowsTheErrorAndCloseCancels() {
        val activity = start(server.baseUrl)
        // A three-byte temporary file is enough for the upload call.
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Runs the upload through the SDK's own network module, blocking until it returns, before
        // any retry screen is checked.
        runBlocking { BioSdkDi.delegate!!.networkModule().apiConfig.uploadPhotos(listOf(photo)) }

        activity.retryOn(PrimaryRetryFragment::class.java, "RecognitionErrorSecondary")
        activity.retryOn(SecondaryRetryFragment::class.java, "RecognitionErrorTertiary")
        activity.retryOn(TertiaryRetryFragment::class.java, "RecognitionErrorPrimary")

        // The fourth step is primary again, but its call fails, so this retry opens the error
        // screen instead of moving the status.
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container) is PrimaryRetryFragment }
        activity.findViewById<View>(R.id.btn_retry)!!.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("ERROR_SCREEN") != null }
        assertEquals("ERROR_SCREEN", activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container)?.tag)

        // A tertiary screen is shown directly, outside the polling loop, only to test its close
        // icon.
        activity.router.navigate(ShowFragmentCommand(TertiaryRetryFragment(), null))
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.iv_close)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
