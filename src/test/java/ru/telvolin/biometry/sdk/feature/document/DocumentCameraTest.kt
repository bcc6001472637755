package ru.telvolin.biometry.sdk.feature.document

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.ErrorNoCameraPermissionFragmentBuilder
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.document.camera.ui.DocumentCameraFragment
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.feature.passport.navigation.PassportErrorFragment
import ru.telvolin.biometry.sdk.cornerInputPixels
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import stubdevice.feed
import stubserver.StandInServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h600dp-xhdpi")
class DocumentCameraTest {

    /**
     * A driving licence step that takes two photos; [files] is what the server's upload accepts. The server then
     * recognises the document until the test moves it on (a call of its own).
     */
    private fun server(files: Int) = standInServer(
        """[{"status": "Passport", "state": {"photoCapture": {"photoCount": 2}},
             "await": "POST identifications/files/Document", "files": $files},
            {"status": "AwaitingDocumentRecognition", "await": "GET recognition/account"},
            {"status": "Main", "reads": 1000}]"""
    )

    private var server: StandInServer = server(files = 2)

    @After
    fun clear() {
        server.stop()
        DomainStore.pollingState = PollingState()
    }

    private lateinit var sdk: ActivityController<BiometryActivity>

    /** Starts the SDK and opens the camera once the first status has been handled. */
    private fun openCamera(): BiometryActivity {
        sdk = startSdk(server.baseUrl)
        val activity = sdk.get()
        idleUntil { DomainStore.pollingState.photoCapture != null }
        activity.router.navigate(ShowFragmentCommand(DocumentCameraFragment(), null))
        idleUntil { activity.screen() is DocumentCameraFragment }
        return activity
    }

    @Test
    fun aDeniedPermissionOpensTheErrorScreen() {
        val activity = openCamera()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idleUntil { activity.screen() is ErrorNoCameraPermissionFragmentBuilder }
        assertEquals("Нет доступа к камере", activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }

    /** The camera screen, allowed, with its frame laid out and the camera started, so that frames come. */
    private fun allowedCamera(): Pair<BiometryActivity, DocumentCameraFragment> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = openCamera()
        val camera = activity.screen() as DocumentCameraFragment
        idleUntil { !camera.documentDetector.frameRect.isEmpty && camera.cameraController.cameraProvider != null }
        return activity to camera
    }

    /** The device hands the screen [frame] [times] times. */
    private fun DocumentCameraFragment.hand(frame: Bitmap, times: Int = 1) = repeat(times) {
        documentDetector.feed(frame)
        idle()
    }

    private fun DocumentCameraFragment.title() = binding!!.photoFrame.binding.passportFrame.title

    @Test
    fun framesShowHintsAndFramesThatKeepPassingGiveOneUploadOfTheAskedPhotosWhileTheScreenWaits() {
        val (activity, camera) = allowedCamera()
        // with no document type chosen, the hint shows an empty list of tips
        camera.binding!!.toolbar.binding.hintIcon.performClick()
        idle()
        val tips = activity.supportFragmentManager.findFragmentByTag("BottomSheetContainer") as DialogFragment
        assertEquals(0, tips.requireView().findViewById<RecyclerView>(R.id.sbl_items)!!.adapter!!.itemCount)
        tips.dismissNow()

        val dark = Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(10, 10, 10)) }
        camera.hand(dark)
        assertEquals("Слишком темно", camera.title())

        val licence = licenceFrame(camera.documentDetector.frameRect)
        camera.hand(licence, times = 12)
        idleUntil { server.status == "AwaitingDocumentRecognition" }
        // no frame is taken during the upload and after it: the screen waits for the next status
        camera.hand(licence, times = 6)
        camera.hand(dark)
        assertEquals("Загружаем фото…", camera.title())
        assertTrue(activity.router.isBusy)
        assertTrue(activity.screen() is DocumentCameraFragment)
        // back from the background the camera starts over, and its back button, hidden by the still, shows again
        assertEquals(View.INVISIBLE, camera.binding!!.toolbar.binding.ivBack.visibility)
        sdk.pause().stop().start().resume()
        idleUntil { camera.binding!!.pvCameraPreview.isShown }
        assertEquals(View.VISIBLE, camera.binding!!.toolbar.binding.ivBack.visibility)

        runBlocking { BioSdkDi.delegate!!.networkModule().apiConfig.api.fetchAccount() }
        idleUntil { activity.screen() !is DocumentCameraFragment }
        assertFalse(activity.router.isBusy)
        assertEquals("Main", server.status)
        assertEquals(1, server.received.count { it == "POST identifications/files/Document" })
    }

    @Test
    fun aRefusedUploadOpensTheErrorScreenAndSendsNothingMoreUntilRetryStartsTheCameraOver() {
        server.stop()
        server = server(files = 3)
        val (activity, camera) = allowedCamera()
        val licence = licenceFrame(camera.documentDetector.frameRect)
        camera.hand(licence, times = 12)
        idleUntil { activity.screen() is PassportErrorFragment }
        camera.hand(licence, times = 6)
        assertTrue(activity.screen() is PassportErrorFragment)
        assertEquals(1, server.received.count { it == "POST identifications/files/Document" })

        // Retry: the camera is live again and takes the page again
        (activity.screen() as PassportErrorFragment).binding!!.btnRetry.performClick()
        idleUntil { camera.binding?.pvCameraPreview?.isShown == true && camera.documentDetector.active }
        camera.hand(licence, times = 12)
        idleUntil { server.received.count { it == "POST identifications/files/Document" } == 2 }
        assertEquals(2, server.received.count { it == "POST identifications/files/Document" })
    }

    /**
     * A screen-sized frame of a licence that the checks pass, inside the camera frame [crop], its corners' input
     * pixels lit ([cornerInputPixels]). On this screen the check's input holds the crop, turned upright, scaled to 224 x 336 at (32, 40); an input pixel is the mean of the four crop pixels
     * around its sample point (over two crop pixels apart), which are lit for a lit one. The rest is a dark,
     * fine checker, so that the frame is sharp.
     */
    private fun licenceFrame(crop: Rect): Bitmap {
        val lit = HashSet<Int>()
        for (p in cornerInputPixels()) {
            val upright = (p % 288 - 32 + 0.5f) * crop.height() / 224f - 0.5f to (p / 288 - 40 + 0.5f) * crop.width() / 336f - 0.5f
            for (ux in upright.first.toInt()..upright.first.toInt() + 1) for (uy in upright.second.toInt()..upright.second.toInt() + 1) {
                // the upright crop's (ux, uy) is the crop's (uy, height - 1 - ux)
                lit += (crop.top + crop.height() - 1 - ux) * 800 + crop.left + uy
            }
        }
        val pixels = IntArray(800 * 1200) {
            val grey = (if (it in lit) 200 else 60) + if ((it % 800 + it / 800) % 2 == 0) -20 else 20
            Color.rgb(grey, grey, grey)
        }
        return Bitmap.createBitmap(pixels, 800, 1200, Bitmap.Config.ARGB_8888)
    }
}
