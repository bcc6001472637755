/*
 * Tests the selfie flow: the camera's liveness analyzer fed with solid frames, the upload screen,
 * the error screen and the intro. Each test starts its own server script. The camera helper waits
 * until the camera screen has an analyzer, and frames enter through feed with a rotation of 270.
 * Twenty dark frames must leave the camera in place. Twenty bright frames must open the upload
 * screen with the last frame stored as the selfie in DomainStore. The tear-down clears the stored
 * bitmap and the polling state, which DomainStore shares between tests.
 */
package ru.telvolin.biometry.sdk.feature.selfie

import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import java.time.Duration
import androidx.core.view.isVisible
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.base.BaseFragment
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.selfie.navigation.SelfieErrorFragment
import ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieCameraFragment
import ru.telvolin.biometry.sdk.feature.selfie.ui.intro.SelfieIntroFragment
import ru.telvolin.biometry.sdk.feature.selfie.ui.uploadselfie.SelfieUploadFragment
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import ru.telvolin.biometry.sdk.view.TextItemAdapter
import stubdevice.feed

/** Selfie intro, camera with the liveness check, upload, error screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelfieTest {

    /**
     * An empty script; each test that needs statuses replaces it, and the error test stops it
     * first.
     */
    private var server = standInServer("[]")

    @Before
    fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

    @After
    fun stop() {
        server.stop()
        // DomainStore keeps the taken selfie, so it is cleared for the next test.
        DomainStore.bitmap = null
        DomainStore.pollingState = PollingState()
    }

    /** Runs the main looper, its clock going on 100 ms a turn (the poll interval), until [done] or ten seconds. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * A 64 by 48 frame of one colour, to drive the liveness analyzer.
     */
    private fun solid(color: Int) = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun BiometryActivity.camera(): SelfieCameraFragment {
        // Waits for the analyzer as well as the screen, because frames are fed straight into the
        // analyzer.
        idleUntil { (router.current as? SelfieCameraFragment)?.analyzer != null }
        return router.current as SelfieCameraFragment
    }

    @Test
    fun aLiveFaceIsTakenAndUploadedADarkOneIsNot() {
        // Selfie waits for the upload. AwaitingSelfieChecking then holds for two reads before
        // Main.
        server = standInServer("""[{"status": "Selfie", "await": "POST identifications/files/Selfie"},
            {"status": "AwaitingSelfieChecking", "reads": 2}, {"status": "Main", "reads": 1000}]""")
        val activity = startSdk(server.baseUrl).get()
        val camera = activity.camera()
        val frame = camera.binding!!.selfieFrame

        // twenty dark frames: a verdict that fails the check, the screen stays
        repeat(20) { camera.analyzer!!.feed(solid(Color.BLACK), 270) }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(frame.isActive)
        assertTrue(activity.router.current === camera)

        // twenty bright frames pass: the last one is the selfie, uploaded from its screen
        repeat(20) { camera.analyzer!!.feed(solid(Color.WHITE), 270) }
        idleUntil { activity.router.current is SelfieUploadFragment }
        assertTrue(frame.isActive)
        // Pixel (0, 0) of the stored selfie is white, so the selfie came from the bright frames,
        // not from the dark ones.
        assertEquals(Color.WHITE, DomainStore.bitmap!!.getPixel(0, 0))
        idleUntil { "POST identifications/files/Selfie" in server.received }
        val upload = activity.router.current as SelfieUploadFragment
        val shown = upload.binding!!
        // The progress bar hides once the upload's result has come back.
        idleUntil { !shown.progressBar.isVisible }
        assertFalse(shown.progressBar.isVisible)
    }

    @Test
    fun theUploadStartsOnceOverAConfigurationChange() {
        server = standInServer("""[{"status": "Selfie", "await": "POST identifications/files/Selfie"},
            {"status": "AwaitingSelfieChecking", "reads": 1000}]""")
        val sdk = startSdk(server.baseUrl)
        val camera = sdk.get().camera()
        repeat(20) { camera.analyzer!!.feed(solid(Color.WHITE), 270) }
        idleUntil { "POST identifications/files/Selfie" in server.received }
        // recreate runs a configuration change while the upload is already under way.
        sdk.recreate()
        // Two seconds of wall clock in which a second upload could start. Exactly one POST must be
        // in the log afterwards.
        val end = System.currentTimeMillis() + 2_000
        idleUntil { System.currentTimeMillis() > end }
        assertTrue(sdk.get().router.current is SelfieUploadFragment)
        assertEquals(1, server.received.count { it == "POST identifications/files/Selfie" })
    }

    @Test
    fun aRefusedUploadOrASelfieThatCannotBeSavedOpensTheErrorScreen() {
        val cache = RuntimeEnvironment.getApplication().cacheDir
        for (saved in listOf(true, false)) {
            server.stop()
            // The awaited POST expects two files, so the single selfie upload is refused.
            server = standInServer("""[{"status": "Selfie", "await": "POST identifications/files/Selfie", "files": 2}]""")
            // a file in the cache folder's place: the selfie can't be written there
            if (!saved) assertTrue(cache.deleteRecursively() && cache.createNewFile())
            val activity = startSdk(server.baseUrl).get()
            val camera = activity.camera()
            repeat(20) { camera.analyzer!!.feed(solid(Color.WHITE), 270) }
            idleUntil { activity.router.current?.javaClass == BaseFragment::class.java }
            assertEquals(BaseFragment::class.java, activity.router.current?.javaClass)
            assertFalse(activity.router.isBusy)
            // With saved true the POST reaches the server and is refused. With saved false the
            // selfie can't be written and no POST is made.
            assertEquals(saved, "POST identifications/files/Selfie" in server.received)
        }
        // The cache folder is put back as a directory for the tests that follow.
        assertTrue(cache.delete() && cache.mkdirs())
    }

    @Test
    fun introLeadsToTheCameraTheErrorScreenStartsTheSelfieAgain() {
        // the server moves on to the error once the camera is up (a call the test makes), not after a time
        server = standInServer("""[{"status": "Selfie", "await": "GET recognition/account", "state": {"onboarding": {"uiSettings": {"enabled": true}}}},
            {"status": "SelfieError", "reads": 1000}]""")
        val activity = startSdk(server.baseUrl).get()
        idleUntil { activity.router.current is SelfieIntroFragment }
        (activity.router.current as SelfieIntroFragment).binding!!.btnPhoto.performClick()
        activity.camera()
        // This is the call the first step awaits; once the camera is up it moves the server to
        // SelfieError.
        runBlocking { BioSdkDi.delegate!!.networkModule().apiConfig.api.fetchAccount() }

        idleUntil { activity.router.current is SelfieErrorFragment }
        val error = (activity.router.current as SelfieErrorFragment).binding!!
        // The error screen's first tip asks for good lighting.
        assertEquals("Снимайте при хорошем освещении", (error.sblItems.adapter as TextItemAdapter).items[0])
        error.btnRetry.performClick()
        idleUntil { activity.router.current is SelfieIntroFragment }
        assertTrue(activity.router.current is SelfieIntroFragment)
    }
}
