/*
 * Builds the lazy detector on its first access, reading the context and the document orientation
 * at that moment and sending its results to DetectionResultListener.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import ru.telvolin.biometry.sdk.feature.document.ml.DocumentDetector

internal class DetectorFactory(
    private val fragment: PassportCameraFragment,
) : () -> DocumentDetector {
    override fun invoke(): DocumentDetector {
        val context = fragment.requireContext()
        val orientation = fragment.viewModel.detectOrientation()
        val listener = DetectionResultListener(fragment)
        return DocumentDetector(context, orientation, listener)
    }
}
