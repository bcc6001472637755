/*
 * Runs renderStates each time the fragment reaches STARTED and cancels it when the lifecycle falls
 * below that state.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.camera

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun PassportCameraFragment.observeWhileStarted() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        renderStates()
    }
}
