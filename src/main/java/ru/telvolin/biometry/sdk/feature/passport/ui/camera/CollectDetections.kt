/*
 * Collects detector results and adds each captured image to the document ViewModel; an error
 * result resets the preview while a view binding exists.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.camera

import ru.telvolin.biometry.sdk.feature.passport.ml.PassportErrorResult
import ru.telvolin.biometry.sdk.feature.passport.ml.PassportImageResult

internal suspend fun PassportCameraFragment.collectDetections() {
    detector().results.collect {
        when (it) {
            is PassportImageResult -> documentViewModel().addPhoto(it.bitmap, requireContext())
            is PassportErrorResult -> binding?.let { resetPreview(it) }
        }
    }
}
