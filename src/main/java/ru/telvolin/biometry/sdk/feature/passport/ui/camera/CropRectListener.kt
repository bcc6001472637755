/*
 * Applies each new crop rectangle to both the recognizer and the detector's camera source, so both
 * work on one region.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.camera

import android.graphics.Rect

internal class CropRectListener(private val fragment: PassportCameraFragment) : Function1<Rect, Unit> {

    override fun invoke(rect: Rect) {
        fragment.recognizer().cropRect = rect
        fragment.detector().cameraSource.cropRect = rect
    }
}
