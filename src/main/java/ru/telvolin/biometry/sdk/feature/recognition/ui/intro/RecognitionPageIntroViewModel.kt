package ru.telvolin.biometry.sdk.feature.recognition.ui.intro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.passport.navigation.showPassportErrorScreen
import ru.telvolin.biometry.sdk.feature.recognition.domain.RecognitionSession

internal class RecognitionPageIntroViewModel(
    private val interactor: RecognitionSession,
    private val router: MainNavigator,
) : ViewModel() {
    /**
     * A read-only snapshot of the session's onboarding state at creation.
     */
    val uiState = MutableStateFlow(interactor.onboardingState).asStateFlow()

    fun onPhotoClicked() {
        // The request runs on IO; a failure opens the passport error screen, a screen left while it
        // runs (cancellation) does not.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                interactor.dataSource.api.createDocument()
            }.onFailure {
                if (it !is CancellationException) router.showPassportErrorScreen()
            }
        }
    }
}
