package ru.telvolin.biometry.sdk.feature.selfie.ui.camera

import ru.telvolin.biometry.sdk.R

/**
 * The selfie screen's UI toggle, run on the main thread.
 */
object SelfieFrameToggle {
    /** [enabled]: the face passed the check (the frame turns active), else the hint shows. */
    @JvmStatic
    fun toggle(fragment: SelfieCameraFragment, enabled: Boolean) {
        val frame = fragment.binding?.selfieFrame ?: return
        frame.isActive = enabled
        frame.setText(fragment.getString(if (enabled) R.string.sdk_bio_selfie_camera_hold else R.string.sdk_bio_selfie_camera_hint))
    }
}
