package ru.telvolin.biometry.sdk.feature.recognition.ui.camera

import kotlinx.coroutines.delay

internal suspend fun hintResetJob(fragment: PassportCameraFragment) {
    delay(1500L)
    // Deactivated first so no hints or new jobs start while the photo is taken. Clearing hideJob
    // lets the next valid run schedule a capture.
    fragment.detector.active = false
    fragment.startCameraSession()
    fragment.hideJob = null
}
