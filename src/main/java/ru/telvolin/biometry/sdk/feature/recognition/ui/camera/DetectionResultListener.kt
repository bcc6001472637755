/*
 * Receives each DetectionResult from the document detector and turns it into a hint under the
 * photo frame, using rules that depend on the document orientation. It also drives automatic
 * capture through the autoCaptureJob it shares with PassportCameraFragment. An invalid result
 * cancels any pending job. A valid result starts delayedAutoCapture only when no job is pending,
 * so the document has to stay valid through that job's 1500 ms delay.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.document.ml.DetectionResult
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentOrientation

internal class DetectionResultListener(
    private val fragment: PassportCameraFragment,
) : (DetectionResult) -> Unit {
    override fun invoke(result: DetectionResult) {
        // Whatever thread the detector calls from, the views are updated only on the main looper.
        Handler(Looper.getMainLooper()).post { updateHint(fragment, result) }
    }

    companion object {
        private fun updateHint(
            fragment: PassportCameraFragment,
            result: DetectionResult
        ) {
            val binding = fragment.binding
            // This is checked when the posted block runs, because the view can be destroyed, or
            // the detector deactivated for a capture, between the post and the run. Late results
            // then neither change the title nor schedule another job.
            if (binding == null || !fragment.detector.active) return

            val context = fragment.requireContext()
            val viewModel = fragment.viewModel
            val hintText: String? = when (viewModel.detectOrientation()) {
                // Horizontal documents ignore stable and flare. Low brightness alone does not
                // block: with lowBrightness true, a detected, fully framed, sharp document still
                // gives null. Any other failure under low light shows only the brightness hint.
                // For example, lowBrightness true with documentDetected false gives the
                // low-brightness text.
                DocumentOrientation.HORIZONTAL -> {
                    when {
                        !result.lowBrightness -> when {
                            !result.documentDetected -> context.getString(R.string.sdk_bio_title_no_document_detected)
                            !result.fullyInFrame || !result.inFrame -> context.getString(R.string.sdk_bio_title_passport_not_in_frame)
                            result.blurry -> context.getString(R.string.sdk_bio_title_passport_blurry)
                            else -> null
                        }
                        result.documentDetected && result.fullyInFrame && result.inFrame && !result.blurry -> null
                        else -> context.getString(R.string.sdk_bio_title_low_brightness)
                    }
                }
                DocumentOrientation.VERTICAL -> {
                    // The first failing check wins, in the order frame, detection, full framing,
                    // stability, flare, blur, brightness. Here low brightness does block capture.
                    when {
                        !result.inFrame -> context.getString(R.string.sdk_bio_title_passport_not_in_frame)
                        !result.documentDetected -> context.getString(R.string.sdk_bio_title_no_passport_detected)
                        !result.fullyInFrame -> context.getString(R.string.sdk_bio_title_passport_not_in_frame)
                        !result.stable -> context.getString(R.string.sdk_bio_title_dont_move_passport)
                        result.flare -> context.getString(R.string.sdk_bio_title_flare_detected)
                        result.blurry -> context.getString(R.string.sdk_bio_title_passport_blurry)
                        result.lowBrightness -> context.getString(R.string.sdk_bio_title_low_brightness)
                        else -> null
                    }
                }
            }

            val isValid = hintText == null
            binding.photoFrame.setTitle(hintText ?: "", "")
            binding.photoFrame.isActive = isValid

            val oldJob = fragment.autoCaptureJob
            if (!isValid) {
                // Any invalid result restarts the wait, so a document that wobbles out of frame
                // resets the delay.
                oldJob?.cancel(null)
                fragment.autoCaptureJob = null
                return
            }
            // Start the delayed auto-capture once the document is positioned correctly
            if (oldJob == null) {
                fragment.autoCaptureJob = fragment.lifecycleScope.launch {
                    delayedAutoCapture(fragment)
                }
            }
        }
    }
}
