/*
 * Tests CrashHandler with an SDK session running and without one. With the SDK started against a
 * local server, an exception on a background thread leads to the error screen in the SDK
 * container, and the activity is not finishing. With BioSdkDi.delegate set to null, the exception
 * goes to whichever handler is stored in defaultHandler.
 */
package ru.telvolin.biometry.sdk.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class CrashHandlerTest {

    /**
     * Nullable, so stop only shuts down a server that a test started.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun anUncaughtExceptionOffTheMainThreadOpensTheErrorScreen() {
        server = standInServer("""[{"status": "Empty", "reads": 1000}]""")
        val activity = startSdk(server!!.baseUrl).get()
        // join returns only once the thread has died and its uncaught exception has been handled.
        Thread { throw IllegalStateException("crash off the main thread") }.apply { start(); join() }
        // The screen change is not instant, so the test idles until a fragment with the tag
        // exists.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("ERROR_SCREEN") != null }
        val shown = activity.supportFragmentManager.findFragmentById(R.id.sdk_bio_container)
        assertEquals("ERROR_SCREEN", shown?.tag)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun withoutTheSdkAnExceptionOffTheMainThreadGoesToThePreviousHandler() {
        val heard = mutableListOf<Throwable>()
        // A recorder replaces the previous handler, so forwarded exceptions can be seen.
        val handler = CrashHandler().apply { defaultHandler = Thread.UncaughtExceptionHandler { _, e -> heard += e } }
        BioSdkDi.delegate = null
        val crash = IllegalStateException("crash before the SDK started")
        // The handler is set on this one thread only, not as the process-wide default.
        Thread { throw crash }.apply { uncaughtExceptionHandler = handler; start(); join() }
        assertEquals(listOf(crash), heard)
    }
}
