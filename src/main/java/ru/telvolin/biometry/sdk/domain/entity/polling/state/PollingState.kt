package ru.telvolin.biometry.sdk.domain.entity.polling.state

import ru.telvolin.biometry.sdk.feature.document.intro.domain.SelectedDocument

/**
 * What the last polling responses said, part by part; a part the server has not sent yet is null.
 */
data class PollingState(
    @JvmField val error: FeatureError? = null,
    @JvmField val onboarding: OnboardingState? = null,
    @JvmField val photoCapture: PhotoCaptureState? = null,
    @JvmField val documentConfirmation: DocumentConfirmation? = null,
    @JvmField val recognitionFormData: RecognitionFormData? = null,
    @JvmField val selectedDocument: SelectedDocument? = null,
    @JvmField val documentTypeSelection: SelectionState? = null,
) {
    /**
     * True once the server has sent recognised document data to confirm.
     */
    fun isReady(): Boolean = documentConfirmation != null || recognitionFormData != null
}
