/*
 * Turns each document detection result into a hint on the photo frame and starts or cancels
 * automatic capture. invoke moves the work to the main thread, and updateFrameTitle reads the
 * fragment's binding, detector, view model and camera controller. It picks at most one alert per
 * orientation, shows it, and uses fragment.captureJob as shared state so that only one capture
 * countdown is pending at a time. A result with a problem cancels the countdown, and a clean one
 * starts it only if none is pending.
 */
package ru.telvolin.biometry.sdk.feature.document.camera.ui

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.document.ml.DetectionResult
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentOrientation

internal class DetectionResultListener(
    private val fragment: DocumentCameraFragment
) : (DetectionResult) -> Unit {

    override fun invoke(result: DetectionResult) {
        // Posting to the main looper keeps the view and captureJob updates on the main thread; a
        // new Handler is made on each call.
        Handler(Looper.getMainLooper()).post { updateFrameTitle(fragment, result) }
    }

    private fun updateFrameTitle(
        fragment: DocumentCameraFragment,
        detectionResult: DetectionResult
    ) {
        // Once the fragment's binding is null, the result is dropped.
        val binding = fragment.binding ?: return
        // After the countdown switches the detector off, results still queued are ignored, so the
        // title and job are left untouched.
        if (!fragment.documentDetector.active) return
        // The first matching branch wins, so branch order sets which problem is reported. For
        // example, lowBrightness with documentDetected false shows the low-brightness text, not
        // the no-document one.
        val alertText = when (fragment.viewModel.detectOrientation()) {
            DocumentOrientation.HORIZONTAL ->
                when {
                    // Low brightness is only reported when the document is not captured well
                    detectionResult.lowBrightness ->
                        if (detectionResult.documentDetected && detectionResult.fullyInFrame &&
                            detectionResult.inFrame && !detectionResult.blurry
                        ) null
                        else fragment.getString(R.string.sdk_bio_title_low_brightness)

                    !detectionResult.documentDetected ->
                        fragment.getString(R.string.sdk_bio_title_no_document_detected)

                    !detectionResult.fullyInFrame || !detectionResult.inFrame ->
                        fragment.getString(R.string.sdk_bio_title_passport_not_in_frame)

                    detectionResult.blurry ->
                        fragment.getString(R.string.sdk_bio_title_passport_blurry)

                    else -> null
                }

            // Here inFrame is checked before detection, and stability and flare are checked only
            // in this orientation. Low brightness comes last.
            DocumentOrientation.VERTICAL ->
                when {
                    !detectionResult.inFrame ->
                        fragment.getString(R.string.sdk_bio_title_passport_not_in_frame)

                    !detectionResult.documentDetected ->
                        fragment.getString(R.string.sdk_bio_title_no_passport_detected)

                    !detectionResult.fullyInFrame ->
                        fragment.getString(R.string.sdk_bio_title_passport_not_in_frame)

                    !detectionResult.stable ->
                        fragment.getString(R.string.sdk_bio_title_dont_move_passport)

                    detectionResult.flare ->
                        fragment.getString(R.string.sdk_bio_title_flare_detected)

                    detectionResult.blurry ->
                        fragment.getString(R.string.sdk_bio_title_passport_blurry)

                    detectionResult.lowBrightness ->
                        fragment.getString(R.string.sdk_bio_title_low_brightness)

                    else -> null
                }
        }
        // A null alert means no problem was found, and it is the only thing that allows capture.
        val looksFine = alertText == null
        val title = alertText ?: ""

        with(binding) {
            photoFrame.setTitle(
                title = title,
                subtitle = ""
            )
            photoFrame.isActive = looksFine
        }

        // captureJob is read once so that both branches act on the same job.
        val pendingJob = fragment.captureJob
        when {
            !looksFine -> {
                pendingJob?.cancel()
                fragment.captureJob = null
            }

            // A clean result while a job is pending does nothing, so the countdown is not
            // restarted on every frame.
            pendingJob == null -> {
                fragment.captureJob =
                    fragment.lifecycleScope.launch {
                        // The document must stay clean for 1500 ms, because any bad result in that
                        // time cancels this job.
                        delay(1500)

                        // Switching the detector off before capturing makes the check above ignore
                        // later results, so they cannot cancel the job mid-capture.
                        fragment.documentDetector.active = false

                        // Captures are requested 300 ms apart. For example, a goal of 3 fires at
                        // 1800, 2100 and 2400 ms after launch, and a goal of 0 fires none.
                        repeat(fragment.viewModel.photosState.goalPhotoCount) {
                            delay(300)
                            fragment.cameraController.requestCapture()
                        }

                        // Clearing the field lets a later clean result start a new countdown.
                        fragment.captureJob = null
                    }
            }
        }
    }

}
