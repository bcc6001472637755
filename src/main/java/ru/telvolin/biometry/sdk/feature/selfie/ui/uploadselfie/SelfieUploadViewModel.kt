/*
 * Keeps the selfie upload screen's state across configuration changes: the interactors and router
 * used by the fragment's upload job, the job itself and the rendered uiState. Clearing the view
 * model cancels that job.
 */
package ru.telvolin.biometry.sdk.feature.selfie.ui.uploadselfie

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import ru.telvolin.biometry.sdk.domain.IdentificationInteractor
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.selfie.domain.SelfieInteractor
import ru.telvolin.biometry.sdk.navigation.AppNavigator

internal class SelfieUploadViewModel(
    val selfieInteractor: SelfieInteractor,
    router: MainNavigator,
    val pollingInteractor: IdentificationInteractor,
) : ViewModel() {
    /**
     * Non-null once the fragment has launched the upload, which stops a second launch.
     */
    var pendingJob: Job? = null

    /**
     * Exposed as AppNavigator, so the fragment casts it back to MainNavigator to reach isBusy.
     */
    val router: AppNavigator = router

    /**
     * Starts at UploadSelfieInitialState, which the fragment ignores, so nothing animates until the upload
     * begins.
     */
    val uiState = MutableStateFlow<UploadSelfieState>(UploadSelfieInitialState.INSTANCE)

    override fun onCleared() {
        super.onCleared()
        pendingJob?.cancel()
    }
}
