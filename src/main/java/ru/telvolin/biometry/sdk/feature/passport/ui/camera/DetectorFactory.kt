/*
 * Builds a fresh PassportDetector that pairs a camera source from the fragment's context with a
 * controller for the back-facing lens.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.camera

import androidx.camera.core.CameraSelector
import ru.telvolin.biometry.sdk.feature.passport.ml.PassportCameraSource
import ru.telvolin.biometry.sdk.feature.passport.ml.PassportDetector
import ru.telvolin.biometry.sdk.utils.CameraController

internal class DetectorFactory(private val fragment: PassportCameraFragment) : Function0<Any> {

    /**
     * requireContext throws if the fragment is not attached when this runs.
     */
    override fun invoke(): PassportDetector = PassportDetector(
        cameraSource = PassportCameraSource(fragment.requireContext()),
        cameraController = CameraController(CameraSelector.LENS_FACING_BACK)
    )
}
