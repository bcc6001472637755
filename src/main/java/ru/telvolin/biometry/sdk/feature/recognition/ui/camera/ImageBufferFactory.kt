package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import ru.telvolin.biometry.sdk.utils.CameraController

/**
 * Every call builds a new CameraController, so no instance is shared.
 */
internal object ImageBufferFactory : (() -> CameraController) {
    override fun invoke(): CameraController {
        return CameraController(1)
    }
}
