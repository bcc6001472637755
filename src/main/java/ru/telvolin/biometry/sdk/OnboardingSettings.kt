package ru.telvolin.biometry.sdk

import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentType

/**
 * How a document step starts: the document [type] and its country, whether the selfie intro is
 * shown, and how many photos the camera takes.
 */
data class OnboardingSettings(
    val type: DocumentType,
    val countryCode: String?,
    val isSelfieOnboardingEnabled: Boolean,
    val goalPhotoCount: Int,
)
