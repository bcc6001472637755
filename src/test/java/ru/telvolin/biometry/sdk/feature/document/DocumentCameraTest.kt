package ru.telvolin.biometry.sdk.feature.document

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.ErrorNoCameraPermissionFragmentBuilder
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.document.camera.ui.DocumentCameraFragment
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.feature.main.ui.BiometryActivity
import ru.telvolin.biometry.sdk.idleUntil
import ru.telvolin.biometry.sdk.standInServer
import ru.telvolin.biometry.sdk.startSdk
import stubdevice.feed

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w412dp-h892dp")
class DocumentCameraTest {

    private val server = standInServer(
        """[{"status": "Passport", "state": {"photoCapture": {"photoCount": 2}},
             "await": "POST identifications/files/Document", "files": 2},
            {"status": "AwaitingDocumentRecognition", "reads": 3},
            {"status": "Main", "reads": 1000}]"""
    )

    @After
    fun clear() {
        server.stop()
        DomainStore.pollingState = PollingState()
    }

    /** Starts the SDK and opens the camera once the first status has been handled. */
    private fun openCamera(): BiometryActivity {
        val activity = startSdk(server.baseUrl).get()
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

    @Test
    fun framesShowHintsAndTheAskedNumberOfPhotosIsUploadedWhileTheScreenWaitsForTheNextStatus() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = openCamera()
        val camera = activity.screen() as DocumentCameraFragment
        camera.documentDetector.feed(documentFrame(Color.rgb(10, 10, 10)))
        idleUntil { camera.binding!!.photoFrame.binding.passportFrame.title == "Слишком темно" }
        assertEquals("Слишком темно", camera.binding!!.photoFrame.binding.passportFrame.title)

        // The stand-in model finds no page corners, so the photos the detector would pass on go in as it hands them.
        repeat(2) { camera.viewModel.addPhoto(documentFrame(Color.rgb(230, 225, 210)), activity) }
        idleUntil { "POST identifications/files/Document" in server.received }
        idleUntil { server.status == "AwaitingDocumentRecognition" }
        assertTrue(activity.router.isBusy)
        assertEquals(1, server.received.count { it == "POST identifications/files/Document" })
        assertTrue(activity.screen() is DocumentCameraFragment)

        idleUntil { activity.screen() !is DocumentCameraFragment }
        assertFalse(activity.router.isBusy)
        assertEquals("Main", server.status)
    }

    /** A page of [page] colour on a dark table, as large as the screen. */
    private fun documentFrame(page: Int): Bitmap = Bitmap.createBitmap(412, 892, Bitmap.Config.ARGB_8888).also {
        val canvas = Canvas(it)
        canvas.drawColor(Color.rgb(10, 10, 10))
        canvas.drawRect(30f, 250f, 382f, 640f, Paint().apply { color = page })
    }
}
