package ru.telvolin.biometry.sdk.base

import androidx.core.os.bundleOf
import ru.telvolin.biometry.sdk.R

/**
 * The screen shown when the camera permission is refused: the error screen with the camera
 * permission title and tip and the error icon; close ends the flow.
 */
class ErrorNoCameraPermissionFragmentBuilder : BaseFragment() {
    init {
        arguments = bundleOf(
            ARG_TITLE to R.string.sdk_bio_camera_permission_title,
            ARG_DETAILS to R.array.sdk_bio_camera_permission_tips,
            ARG_ICON_ATTR to R.attr.sdkBioIcError,
        )
    }
}
