package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import kotlinx.coroutines.delay

internal suspend fun delayedAutoCapture(fragment: PassportCameraFragment) {
    delay(1500L)
    // Deactivated first so no hints or new jobs start while the photo is taken. Clearing autoCaptureJob
    // lets the next valid run schedule a capture.
    fragment.detector.active = false
    fragment.startCameraSession()
    fragment.autoCaptureJob = null
}
