package ru.telvolin.biometry.sdk.feature.main

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.ProgressBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.IdentificationCancelReason
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryFragment
import ru.telvolin.biometry.sdk.feature.main.ui.MainFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Null until a test starts a server.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    private fun cancelReasonFor(steps: String): String? {
        server = standInServer(steps)
        val activity = startSdk(server!!.baseUrl).get()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        // Null when the result has no intent or the intent has no reason extra.
        return result.resultIntent?.getStringExtra(IdentificationCancelReason.EXTRA)
    }

    @Test
    fun startShowsTheLoadingScreenAndChecksTheStatusOnTheServer() {
        server = standInServer("""[{"status": "Empty", "reads": 1000}]""")
        val activity = startSdk(server!!.baseUrl).get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container)
        assertTrue(fragment is BiometryFragment)
        assertTrue(fragment!!.requireView().findViewById<ProgressBar>(R.id.progress)!!.isShown)
        // After the first state request, ten more rounds of idling with 30 ms sleeps give the
        // polling loop time to act on Empty; the activity must still be running afterwards.
        idleUntil { "GET identifications/state" in server!!.received }
        repeat(10) { idleUntil { true }; Thread.sleep(30) }
        assertTrue("GET identifications/state" in server!!.received)
        assertTrue(!activity.isFinishing)
    }

    /** An identification whose server sends [steps]: the titles of its steps screen; then the host is done with it. */
    private fun stepsShownFor(steps: String): List<String> {
        // A test calls this twice, so the previous server is shut before a new one replaces it.
        server?.stop()
        // The second argument carries steps_names, the list the steps screen shows.
        server = standInServer("""[{"status": "Main", "reads": 1000}]""", """, "steps_names": $steps""")
        val sdk = startSdk(server!!.baseUrl)
        idleUntil { sdk.get().router.current is MainFragment }
        shadowOf(Looper.getMainLooper()).idle()
        val rows = sdk.get().findViewById<RecyclerView>(R.id.rv_steps)!!
        // Rows are read before the activity is paused, stopped and destroyed, so the next call
        // starts a new identification in the same process.
        return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_title)!!.text.toString() }
            .also { sdk.pause().stop().destroy() }
    }

    @Test
    fun aNewIdentificationInTheSameProcessShowsItsOwnSteps() {
        assertEquals(listOf("Селфи", "Адрес"), stepsShownFor("""["Selfie", "Address"]"""))
        assertEquals(listOf("Фото документа"), stepsShownFor("""["Passport"]"""))
    }

    @Test
    fun refusalsEndTheFlowWithTheirReason() {
        assertEquals("IdentificationFailed", cancelReasonFor("""[{"refuse": "identificationFailed"}]"""))
        assertEquals("DataAccepted", cancelReasonFor("""[{"refuse": "dataAccepted"}]"""))
        // A refusal code other than the two named ends as SystemError.
        assertEquals("SystemError", cancelReasonFor("""[{"refuse": "somethingElse"}]"""))
    }

    @Test
    fun anUnreachableServerEndsTheFlowAsSystemError() {
        // Binds a port and stops the server, so nothing answers there; the flow must still end, as
        // SystemError.
        val port = standInServer("[]").also { it.stop() }.port
        val activity = startSdk("http://127.0.0.1:$port/").get()
        idleUntil { activity.isFinishing }
        assertEquals("SystemError", shadowOf(activity).resultIntent?.getStringExtra(IdentificationCancelReason.EXTRA))
    }

    @Test
    fun toolbarCloseTappedTwiceEndsTheFlowAsCancelled() {
        server = standInServer("""[{"status": "Empty", "reads": 1000}]""")
        val activity: BiometryActivity = startSdk(server!!.baseUrl).get()
        // Two taps on the close icon end the flow as cancelled with no reason extra, unlike
        // refusals.
        repeat(2) { activity.findViewById<android.view.View>(R.id.iv_close)!!.performClick() }
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(shadowOf(activity).resultIntent?.getStringExtra(IdentificationCancelReason.EXTRA))
    }
}
