package ru.telvolin.biometry.sdk.feature.registration.ui.camera

import android.graphics.Bitmap
import android.view.View
import kotlinx.coroutines.flow.MutableStateFlow
import ru.telvolin.biometry.sdk.feature.registration.domain.uploadRegistrationPage

/**
 * The registration camera's buttons: take the photo, take it again, send it. The camera runs in
 * [CameraStartState]; a taken photo stops it ([CameraStopState]) until it is taken again.
 */
class CameraController internal constructor(internal val fragment: RegistrationCameraFragment) {

    internal val camera = ru.telvolin.biometry.sdk.utils.CameraController()

    val state = MutableStateFlow<CameraState>(CameraStartState.INSTANCE)

    /** The photo taken, while the camera is stopped. */
    var photo: Bitmap? = null
        internal set

    companion object {
        /** Take photo: the camera captures; the photo arrives on the camera's image data. */
        @JvmStatic
        fun handleCaptureClick(controller: CameraController, view: View) {
            if (controller.state.value is CameraStartState) controller.camera.requestCapture()
        }

        /** Retake: the photo is dropped and the camera runs again. */
        @JvmStatic
        fun handleRetakeClick(controller: CameraController, view: View) {
            controller.photo = null
            controller.state.value = CameraStartState.INSTANCE
        }

        /** Send: the photo taken is uploaded. */
        @JvmStatic
        fun handleSendClick(controller: CameraController, view: View) {
            controller.photo?.let { controller.fragment.uploadRegistrationPage(it) }
        }
    }
}
