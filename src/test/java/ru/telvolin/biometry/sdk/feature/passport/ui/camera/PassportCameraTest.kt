package ru.telvolin.biometry.sdk.feature.passport.ui.camera

import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import android.Manifest
import app.dispatch2.DispatchTask
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.base.ErrorNoCameraPermissionFragmentBuilder
import ru.telvolin.biometry.sdk.feature.document.camera.ui.DocumentCameraFragment
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentResult
import ru.telvolin.biometry.sdk.feature.document.intro.ui.DocumentIntroFragment
import ru.telvolin.biometry.sdk.feature.passport.navigation.PassportErrorFragment
import ru.telvolin.biometry.sdk.feature.passport.navigation.PassportNavigator
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.passport.ui.intro.PassportIntroFragment
import ru.telvolin.biometry.sdk.cornerInputPixels
import ru.telvolin.biometry.sdk.documentCorners
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import stubdevice.deliver
import stubdevice.feed

/** The Passport status opens the intro, Photo the camera; the passport check's hints show, a passing check captures and uploads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w224dp-h322dp-mdpi")
class PassportCameraTest {

    private val server = standInServer(
        """[{"status": "Passport", "await": "POST identifications/files/Document", "state":
            {"selectedDocument": {"documentId": "rus", "documentType": "Passport"}}}, {"status": "Empty", "reads": 1000}]"""
    )

    @After
    fun stop() {
        server.stop()
        DomainStore.pollingState = PollingState()
    }

    /** A camera frame of one grey with a fine checker on it (so it is sharp), [lit] pixels of the check's input brighter. */
    private fun frame(grey: Int, lit: (Int) -> Boolean = { false }) = Bitmap.createBitmap(224, 340, Bitmap.Config.ARGB_8888).apply {
        for (y in 0 until height) for (x in 0 until width) {
            // on this screen the check's 288 x 416 input holds the frame's top 224 x 322 at (32, 47)
            val g = (if (lit((y + 47) * 288 + x + 32)) 200 else grey) + if ((x + y) % 2 == 0) -20 else 20
            setPixel(x, y, Color.rgb(g, g, g))
        }
    }

    /** A frame whose page has [corners] ([cornerInputPixels]); the check passes the default ones. */
    private fun passport(corners: List<Pair<Int, Int>> = documentCorners): Bitmap {
        val lit = cornerInputPixels(corners).toSet()
        return frame(60) { it in lit }
    }

    private fun BiometryActivity.shown() = supportFragmentManager.findFragmentById(R.id.sdk_bio_container)

    /** The Passport status with the Russian passport the server names: its intro, whose Photo opens the passport camera. */
    private fun openCamera(baseUrl: String = server.baseUrl): BiometryActivity {
        val activity = startSdk(baseUrl).get()
        idleUntil { activity.shown() is PassportIntroFragment }
        (activity.shown() as PassportIntroFragment).binding!!.btnPhoto.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun otherDocumentsGetTheDocumentScreensAndADeniedCameraTheErrorScreen() {
        val steps = PassportNavigator(false)
        assertTrue(steps.createFragment(0, null) is DocumentIntroFragment)
        assertTrue(steps.createFragment(1, null) is DocumentCameraFragment)
        assertThrows(IllegalStateException::class.java) { steps.createFragment(2, null) }

        val activity = openCamera()
        assertTrue(activity.shown() is PassportCameraFragment)
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idleUntil { activity.shown() is ErrorNoCameraPermissionFragmentBuilder }
        assertTrue(activity.shown() is ErrorNoCameraPermissionFragmentBuilder)
    }

    @Test
    fun hintsFollowTheCheckAndAPassingCheckCapturesAndUploads() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = openCamera()
        val camera = activity.shown() as PassportCameraFragment
        val frameView = camera.binding!!.photoFrame
        fun hintFor(frame: Bitmap): String {
            camera.recognizer().feed(frame)
            shadowOf(Looper.getMainLooper()).idle()
            return frameView.binding.passportFrame.title
        }
        assertEquals(activity.getString(R.string.sdk_bio_title_passport_not_in_frame), hintFor(frame(150)))
        assertFalse(frameView.isActive)
        assertEquals(activity.getString(R.string.sdk_bio_title_low_brightness), hintFor(frame(30)))
        assertEquals(activity.getString(R.string.sdk_bio_title_no_passport_detected), hintFor(frame(70)))
        // a result posted by the library-style task (app.dispatch2 kind 15) shows its hint the same way
        DispatchTask(15, camera, DocumentResult(true, false, false, false, false, false, false, null)).run()
        assertEquals(activity.getString(R.string.sdk_bio_title_low_brightness), frameView.binding.passportFrame.title)
        // a page too far away, then in place and held: the check asks for a steady passport over several frames; then
        // the hint goes and later frames are not checked
        repeat(3) { hintFor(passport(listOf(6 to 8, 11 to 8, 11 to 12, 11 to 15, 6 to 15, 6 to 12))) }
        val hints = List(15) { hintFor(passport()) }
        assertEquals(listOf(activity.getString(R.string.sdk_bio_title_dont_move_passport), ""), hints.distinct())
        assertTrue(frameView.isActive)
        assertFalse(camera.recognizer().isRecognitionEnabled)
        camera.detector().cameraController.captureCallback.deliver(passport())
        // the photo goes up and stays shown; the server's next status ends the upload
        val uploaded = activity.getString(R.string.sdk_bio_passport_upload_finish_message)
        idleUntil { frameView.binding.passportFrame.title == uploaded }
        assertEquals(uploaded, frameView.binding.passportFrame.title)
        assertTrue("POST identifications/files/Document" in server.received)
        assertEquals(View.VISIBLE, camera.binding!!.ivPreview.visibility)
    }

    @Test
    fun retryAfterAFailedUploadChecksAndTakesThePageAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // the first upload fails; after a call of the test's own the server takes the one photo asked
        val failing = standInServer("""[{"status": "Passport", "fails": "POST identifications/files/Document", "await": "GET recognition/account",
            "state": {"selectedDocument": {"documentId": "rus", "documentType": "Passport"}}},
            {"status": "Passport", "await": "POST identifications/files/Document", "files": 1}, {"status": "Empty", "reads": 1000}]""")
        val activity = openCamera(failing.baseUrl)
        val camera = activity.shown() as PassportCameraFragment
        fun take() {
            idleUntil { camera.recognizer().isRecognitionEnabled }
            repeat(15) { camera.recognizer().feed(passport()); shadowOf(Looper.getMainLooper()).idle() }
            camera.detector().cameraController.captureCallback.deliver(passport())
        }
        take()
        idleUntil { activity.shown() is PassportErrorFragment }
        runBlocking { BioSdkDi.delegate!!.networkModule().apiConfig.api.fetchAccount() }
        (activity.shown() as PassportErrorFragment).binding!!.btnRetry.performClick()
        take()
        idleUntil { failing.status == "Empty" }
        failing.stop()
        assertEquals("Empty", failing.status)
    }
}
