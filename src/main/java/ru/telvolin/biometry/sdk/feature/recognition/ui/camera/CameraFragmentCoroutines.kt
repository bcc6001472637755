package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Collects the view model's camera states; suspends for as long as the calling coroutine lives. */
internal suspend fun BaseCameraFragment.collectCameraStates() {
    viewModel.liveState.collect(CameraStateCollector(this))
}

/** Starts state collection in [scope] and forwards captured frames to [FrameHandler]. */
internal fun BaseCameraFragment.observeCamera(scope: CoroutineScope) {
    scope.launch { collectCameraStates() }
    val frames = cameraController.imageLiveData
    val frameHandler = FrameHandler(this)
    val observer = Observer<Bitmap?> { frameHandler(it) }
    // The observer is tied to viewLifecycleOwner and is removed when [scope] ends (leaving STARTED),
    // so after a return to the foreground each picture still reaches one observer.
    frames.observe(viewLifecycleOwner, observer)
    scope.launch { try { awaitCancellation() } finally { frames.removeObserver(observer) } }
}

/** Keeps the camera observed while the fragment is at least started. */
internal suspend fun BaseCameraFragment.observeCameraWhileStarted() {
    // Leaving STARTED cancels the block's scope and returning relaunches it, so state collection
    // restarts each time.
    repeatOnLifecycle(Lifecycle.State.STARTED) { observeCamera(this) }
}

/** Takes as many shots as the batch needs, vibrating before each and pausing 300 ms between them. */
internal suspend fun BaseCameraFragment.captureBurst() {
    // The delay also follows the last shot, so a goal of 3 takes at least 900 ms.
    repeat(viewModel.state.goalPhotoCount) {
        vibratorHelper?.vibrate()
        cameraController.requestCapture()
        delay(300L)
    }
}
