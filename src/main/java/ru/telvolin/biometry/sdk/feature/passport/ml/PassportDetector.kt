package ru.telvolin.biometry.sdk.feature.passport.ml

import android.graphics.Bitmap
import androidx.lifecycle.Observer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import ru.telvolin.biometry.sdk.utils.CameraController

/**
 * Turns the pictures [cameraController] takes into bitmaps cut to the frame.
 */
internal class PassportDetector(
    val cameraSource: PassportCameraSource,
    val cameraController: CameraController,
) {
    /** One result per picture, while collected (on the main thread, as LiveData observes). */
    val results: Flow<PassportDetectionResult> = callbackFlow {
        val observer = Observer<Bitmap?> { picture ->
            trySend(if (picture == null) PassportErrorResult else PassportImageResult(cameraSource.crop(picture)))
        }
        cameraController.imageLiveData.observeForever(observer)
        awaitClose { cameraController.imageLiveData.removeObserver(observer) }
    }
}
