/*
 * Builds a DocumentDetector for the fragment's context and its current orientation, with a new
 * DetectionResultListener as handler; requireContext throws if the fragment is not attached.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import ru.telvolin.biometry.sdk.feature.document.ml.DocumentDetector

internal class DetectorFactory(
    private val fragment: DocumentCameraFragment
) : () -> DocumentDetector {

    override fun invoke(): DocumentDetector =
        DocumentDetector(
            context = fragment.requireContext(),
            orientation = fragment.viewModel.detectOrientation(),
            resultHandler = DetectionResultListener(fragment)
        )

}
