/*
 * Supplies a CameraController for the back-facing lens, and each call creates a new one.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import androidx.camera.core.CameraSelector
import ru.telvolin.biometry.sdk.utils.CameraController

object ProcessorFactory : () -> CameraController {

    override fun invoke(): CameraController =
        CameraController(CameraSelector.LENS_FACING_BACK)

}
