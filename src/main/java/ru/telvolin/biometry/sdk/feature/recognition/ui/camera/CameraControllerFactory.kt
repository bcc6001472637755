/*
 * A singleton factory whose every call builds a new CameraController for the back-facing lens.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import androidx.camera.core.CameraSelector
import ru.telvolin.biometry.sdk.utils.CameraController

internal object CameraControllerFactory : (() -> CameraController) {
    override fun invoke(): CameraController {
        return CameraController(CameraSelector.LENS_FACING_BACK)
    }
}
