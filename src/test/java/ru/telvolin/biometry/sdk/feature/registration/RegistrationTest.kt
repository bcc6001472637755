/*
 * Covers the registration page upload in three cases: taken with the camera, refused by the
 * server, and picked from the gallery. The script holds Registration until a POST to
 * identifications/files/Address and then stays Empty, so reaching Empty means that the upload was
 * taken. sendFromCamera presses the intro's photo button and then the capture button, delivers a
 * bitmap to the capture callback, waits for the send button and presses it. The gallery test
 * answers the document picker intent with a file URI through the shadow activity. A local
 * idleUntil advances the main looper in 100 ms steps for up to ten seconds.
 */
package ru.telvolin.biometry.sdk.feature.registration

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import java.io.File
import java.time.Duration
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
import ru.telvolin.biometry.sdk.base.BaseFragment
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.registration.ui.camera.CameraStopState
import ru.telvolin.biometry.sdk.feature.registration.ui.camera.RegistrationCameraFragment
import ru.telvolin.biometry.sdk.feature.registration.ui.gallery.GalleryEmptyState
import ru.telvolin.biometry.sdk.feature.registration.ui.gallery.GalleryFragment
import ru.telvolin.biometry.sdk.feature.registration.ui.intro.RegistrationIntroFragment
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import stubdevice.deliver

/** The registration page from the camera and from the gallery, each uploaded. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegistrationTest {

    /**
     * This is a var so that a test can stop it and start another script in its place.
     */
    private var server = standInServer("""[{"status": "Registration", "await": "POST identifications/files/Address"}, {"status": "Empty", "reads": 1000}]""")

    /**
     * The camera permission is granted before each test, so that the camera screen can open.
     */
    @Before
    fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

    @After
    fun stop() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        // A ten-second wall-clock limit. The loop ends either way, so callers assert the condition
        // again afterwards.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each turn moves the looper's clock on by 100 ms so that delayed tasks run, and the
            // short sleep lets work on other threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun BiometryActivity.intro(): RegistrationIntroFragment {
        idleUntil { router.current is RegistrationIntroFragment }
        return router.current as RegistrationIntroFragment
    }

    private fun BiometryActivity.sendFromCamera() {
        intro().binding!!.btnPhoto.performClick()
        // Waits for the binding as well as the screen, because the capture button is read from the
        // binding.
        idleUntil { (router.current as? RegistrationCameraFragment)?.binding != null }
        val camera = router.current as RegistrationCameraFragment
        val binding = camera.binding!!
        binding.btnCapture.performClick()
        camera.controller.camera.captureCallback.deliver(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        idleUntil { binding.btnSend.isShown }
        // After one capture the camera is in its stop state, with the photo shown for sending.
        assertTrue(camera.controller.state.value is CameraStopState)

        binding.btnSend.performClick()
    }

    @Test
    fun cameraTakesThePhotoThenSendsIt() {
        startSdk(server.baseUrl).get().sendFromCamera()
        idleUntil { server.status == "Empty" }
        assertEquals("Empty", server.status)
    }

    @Test
    fun aRefusedUploadOpensTheErrorScreen() {
        server.stop()
        // The awaited POST expects two files, but one photo is sent, so the upload is refused.
        server = standInServer("""[{"status": "Registration", "await": "POST identifications/files/Address", "files": 2}]""")
        val activity = startSdk(server.baseUrl).get()
        activity.sendFromCamera()
        // The comparison is by exact class, so only a bare BaseFragment counts as the error screen
        // here; its subclasses do not match.
        idleUntil { activity.router.current?.javaClass == BaseFragment::class.java }
        assertEquals(BaseFragment::class.java, activity.router.current?.javaClass)
        // The router must be idle after the error so that further navigation can run.
        assertFalse(activity.router.isBusy)
    }

    @Test
    fun theImagePickedInTheGalleryIsSentOneThatDoesNotOpenIsNot() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "page.jpg")
        // A real 40 by 30 gray JPEG in the cache folder, so that the gallery screen can open it.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val activity = startSdk(server.baseUrl).get()
        fun pick(uri: Uri): GalleryFragment {
            activity.intro().binding!!.btnGallery.performClick()
            // The gallery button must send the document picker intent; its result is then
            // delivered by hand.
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
            idleUntil { (activity.router.current as? GalleryFragment)?.binding != null }
            return activity.router.current as GalleryFragment
        }

        // This URI points to a file that does not exist, so the gallery screen shows its empty
        // state with sending disabled.
        val empty = pick(Uri.fromFile(File(file.parent, "none.jpg")))
        assertEquals(GalleryEmptyState.INSTANCE, empty.state)
        assertFalse(empty.binding!!.btnSend.isEnabled)
        // Back to the intro, so that the second pick starts from the gallery button again.
        empty.binding!!.toolbar.binding.ivBack.performClick()

        val gallery = pick(Uri.fromFile(file))
        assertTrue(gallery.binding!!.ivPreview.isShown)
        gallery.binding!!.btnSend.performClick()
        idleUntil { server.status == "Empty" }
        assertEquals("Empty", server.status)
    }
}
