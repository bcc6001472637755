package ru.telvolin.biometry.sdk.base

import androidx.core.os.bundleOf
import ru.telvolin.biometry.sdk.R

/**
 * The error screen shown when the camera permission is denied: its title, description and icon.
 */
class ErrorNoCameraPermissionFragmentBuilder : BaseFragment() {
    init {
        arguments = bundleOf(
            ARG_TITLE to R.string.sdk_bio_error_no_camera_title,
            ARG_DESCRIPTION to R.string.sdk_bio_error_no_camera_description,
            ARG_ICON_ATTR to R.attr.sdkBioIcError,
        )
    }
}
