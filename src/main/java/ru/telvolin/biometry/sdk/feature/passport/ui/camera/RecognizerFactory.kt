/*
 * Builds the passport recognizer and turns each DocumentResult it reports into the frame's hint.
 * While recognition is enabled, the first failing check sets the message. A result that passes
 * every check either stops recognition with CameraErrorState or starts a burst of captures,
 * depending on its title flag.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.camera

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.document.camera.ui.CameraErrorState
import ru.telvolin.biometry.sdk.feature.document.ml.DocumentResult
import ru.telvolin.biometry.sdk.feature.passport.ml.PassportRecognizer

internal class RecognizerFactory(private val fragment: PassportCameraFragment) : Function0<Any> {

    override fun invoke(): PassportRecognizer = PassportRecognizer(fragment.requireContext()) { result ->
        Handler(Looper.getMainLooper()).post {
            fragment.showPassportResult(result)
        }
    }
}
/**
 * Отображает текстовую рамку с:
 * - информацией о вмещении паспорта в рамку;
 * - информацией о дрожании смартфона при захвате изображения;
 * - информацией о распознавании документа.
 */
internal fun PassportCameraFragment.showPassportResult(result: DocumentResult) {
    binding?.let { binding ->
        if (recognizer().isRecognitionEnabled) {
            // Checks run in this order and only the first failing one is shown; for example, a
            // dark and blurry frame reports low brightness, not blur.
            val message = when {
               result.isLowBrightness -> getString(R.string.sdk_bio_title_low_brightness)
               !result.isPassportDetected -> getString(R.string.sdk_bio_title_no_passport_detected)
               !result.isInFrame || !result.isFullyVisible -> getString(R.string.sdk_bio_title_passport_not_in_frame)
               !result.isStable -> getString(R.string.sdk_bio_title_dont_move_passport)
               result.hasFlare -> getString(R.string.sdk_bio_title_flare_detected)
               result.isBlurry -> getString(R.string.sdk_bio_title_passport_blurry)
               else -> {
                   val hasTitle = result.hasTitle
                   // A null hasTitle gives an empty message, so the frame turns active with no
                   // capture. True posts CameraErrorState. False gives a null message, which
                   // starts the capture below.
                   if (hasTitle != null) {
                       if (hasTitle) {
                           recognizer().isRecognitionEnabled = false
                           documentViewModel()._state.value = CameraErrorState.INSTANCE
                           ""
                       } else {
                           null
                       }
                   } else {
                       ""
                   }
               }
           }

            binding.photoFrame.isActive = message.isNullOrEmpty()
            if (message != null) {
                // lastMessage keeps the same title from being set again on every result.
                if (lastMessage != message) {
                    lastMessage = message
                    binding.photoFrame.setTitle(message, "")
                }
            }
            if (message == null) {
                // With recognition off, later results posted here skip the body until it is
                // enabled again, so one passing result starts one burst.
                recognizer().isRecognitionEnabled = false
                binding.photoFrame.setTitle("", "")
                // With goalPhotoCount 3, captures are requested at about 0, 300 and 600 ms, inside
                // lifecycleScope.
                lifecycleScope.launch {
                    for (i in 0 until documentViewModel().photosState.goalPhotoCount) {
                        detector().cameraController.requestCapture()
                        delay(300)
                    }
                }
            }
        }
    }
}
