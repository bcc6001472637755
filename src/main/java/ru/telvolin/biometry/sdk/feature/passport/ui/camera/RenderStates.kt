/*
 * Maps each document ViewModel state onto the passport camera screen. Idle resets the preview and
 * capturing leaves it unchanged. A preview state swaps the live camera for the captured bitmap. An
 * error opens the passport error screen, and recognition done shows the finish message.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.camera

import android.view.View
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.feature.document.camera.ui.CameraCapturingState
import ru.telvolin.biometry.sdk.feature.document.camera.ui.CameraErrorState
import ru.telvolin.biometry.sdk.feature.document.camera.ui.CameraIdleState
import ru.telvolin.biometry.sdk.feature.document.camera.ui.RecognitionDoneState
import ru.telvolin.biometry.sdk.feature.document.camera.ui.PreviewState
import ru.telvolin.biometry.sdk.feature.passport.navigation.showPassportErrorScreen
import ru.telvolin.biometry.sdk.view.ViewActionThree
import ru.telvolin.biometry.sdk.view.ViewActionTwo

internal suspend fun PassportCameraFragment.renderStates() {
    // observeWhileStarted cancels this collection when the fragment drops below STARTED and
    // restarts it on the next start.
    documentViewModel().state.collect { state ->
        when (state) {
            is CameraIdleState -> {
                // Each view update in this function is skipped while binding is null.
                binding?.let { resetPreview(it) }
            }
            is CameraCapturingState -> {
                // ничего не делаем
            }
            is PreviewState -> {
                // показываем Preview
                binding?.let { binding ->
                    val bitmap = state.preview

                    // Recognition is switched off so showPassportResult stops changing the frame
                    // while the still image is shown.
                    recognizer().isRecognitionEnabled = false
                    binding.pvCameraPreview.visibility = View.GONE
                    binding.ivPreview.visibility = View.VISIBLE
                    binding.ivPreview.setImageBitmap(bitmap)
                    // INVISIBLE, unlike GONE, hides the back button but keeps its layout space in
                    // the toolbar.
                    binding.toolbar.binding.ivBack.visibility = View.INVISIBLE
                    binding.photoFrame.setState(ViewActionTwo)
                    binding.photoFrame.setTitle(getString(R.string.sdk_bio_passport_upload_progress_message), "")
                }
            }
            // This branch matches the singleton by equality, while the other branches match by
            // type.
            CameraErrorState.INSTANCE -> {
                router.showPassportErrorScreen()
            }
            is RecognitionDoneState -> {
                // отображаем завершение отправки данных
                binding?.let { binding ->
                    binding.photoFrame.setState(ViewActionThree)
                    binding.photoFrame.setTitle(getString(R.string.sdk_bio_passport_upload_finish_message), "")
                }
            }
        }
    }
}
