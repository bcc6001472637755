/*
 * Applies each emitted camera state to the fragment. A finished upload resets the shutter and
 * shows the final frame message. An image upload shows a preview, and an active state is passed to
 * the fragment. Any other state is ignored.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.view.ViewActionThree

internal class CameraStateCollector(
    private val fragment: BaseCameraFragment,
) : FlowCollector<RecognitionCameraState> {

    override suspend fun emit(value: RecognitionCameraState) {
        if (value is UploadFinishedState) {
            // When the view is gone, the finished state changes nothing.
            fragment.binding?.let {
                it.btnTakePhoto.isChecked = false
                it.photoFrame.setState(ViewActionThree)
                // A null server message falls back to the string resource, and the subtitle is
                // cleared.
                it.photoFrame.setTitle(
                    value.message ?: fragment.getString(
                        R.string.sdk_bio_passport_upload_finish_message
                    ), ""
                )
            }
        } else if (value is UploadImageState) {
            fragment.showPreview(
                value.preview,
                value.text,
            )
        } else if (value is ActiveState) {
            fragment.showActiveState(value)
        }
    }
}
