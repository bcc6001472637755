/*
 * Starts the SDK against a server scripted with two steps and opens the registration camera from
 * the intro screen. It then presses the capture flow through CameraClickListener modes: 0 takes a
 * photo, 1 retakes, and any other number sends. Photos enter through the camera's capture callback
 * via deliver, and idleUntil waits until each expected state holds. stop shuts the server down
 * after the test, whether it passed or failed.
 */
package app.camera.listeners

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.feature.document.idle
import ru.telvolin.biometry.sdk.feature.document.screen
import ru.telvolin.biometry.sdk.feature.registration.ui.camera.CameraStartState
import ru.telvolin.biometry.sdk.feature.registration.ui.camera.CameraStopState
import ru.telvolin.biometry.sdk.feature.registration.ui.camera.RegistrationCameraFragment
import ru.telvolin.biometry.sdk.feature.registration.ui.intro.RegistrationIntroFragment
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import stubdevice.deliver
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
class CameraClickListenerTest {
    /**
     * Kept in a field so stop can reach it even when the test fails midway.
     */
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun takeRetakeAndSendButtonsOfTheRegistrationCamera() {
        // The first step awaits one file POSTed to identifications/files/Address, and the next
        // reports Success; the end of the test checks both.
        val server = standInServer(
            """[{"status": "Registration", "await": "POST identifications/files/Address", "files": 1}, {"status": "Success"}]"""
        ).also { server = it }
        // Granted before the SDK starts, since the registration camera screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = startSdk(server.baseUrl).get()
        idleUntil { activity.screen() is RegistrationIntroFragment }
        (activity.screen() as RegistrationIntroFragment).binding!!.btnPhoto.performClick()
        idleUntil { activity.screen() is RegistrationCameraFragment }
        val fragment = activity.screen() as RegistrationCameraFragment
        val controller = fragment.controller
        val binding = fragment.binding!!
        // A 40×30 grey bitmap whose size lets the stored photo be matched by its dimensions.
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }

        // Take: the camera is asked for a picture; the photo the device delivers stops the camera and shows.
        CameraClickListener(controller, 0).onClick(binding.btnCapture)
        // The photo arrives through the capture callback, as if from the device; the state then
        // turns into CameraStopState and send replaces capture.
        controller.camera.captureCallback.deliver(photo)
        idleUntil { controller.state.value is CameraStopState }
        assertEquals(40 to 30, controller.photo!!.width to controller.photo!!.height)
        assertTrue(binding.btnSend.isShown && !binding.btnCapture.isShown)

        // Retake: the photo is dropped and the camera runs again.
        CameraClickListener(controller, 1).onClick(binding.btnRetake)
        idle()
        assertNull(controller.photo)
        assertSame(CameraStartState.INSTANCE, controller.state.value)
        assertTrue(binding.btnCapture.isShown && !binding.btnSend.isShown)

        // Send (any other mode): the photo taken is uploaded and the server moves on.
        controller.camera.captureCallback.deliver(photo)
        idleUntil { controller.photo != null }
        CameraClickListener(controller, 7).onClick(binding.btnSend)
        // Waits until the server reports Success, the step its script reaches after the upload.
        idleUntil { server.status == "Success" }
        assertEquals("Success", server.status)
        assertTrue("POST identifications/files/Address" in server.received)
    }
}
