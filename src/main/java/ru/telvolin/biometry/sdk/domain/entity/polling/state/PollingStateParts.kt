package ru.telvolin.biometry.sdk.domain.entity.polling.state

import ru.telvolin.biometry.sdk.domain.entity.selector.DocumentSelector

/** The error texts of a failed step. */
data class FeatureError(
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val tips: List<String>?,
)

/** The intro of a step: its kind, title, list items, tips and picture. */
data class OnboardingState(
    @JvmField val type: String,
    @JvmField val title: String?,
    @JvmField val items: List<String>,
    @JvmField val tips: List<String>,
    @JvmField val enabled: Boolean,
    @JvmField val imageUrl: String? = null,
)

/** A photo step: what to shoot, the frame's ratio, how many photos and the texts around it. */
data class PhotoCaptureState(
    @JvmField val type: String,
    @JvmField val ratio: Float,
    @JvmField val photoCount: Int,
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val hint: String,
    @JvmField val buttonText: String?,
    @JvmField val description: String?,
    @JvmField val tips: List<String>?,
    /** The server's texts while the photos upload and once they are done (recognition camera). */
    @JvmField val uploadText: String? = null,
    @JvmField val resultText: String? = null,
)

/** Recognised data for the user to confirm. */
data class DocumentConfirmation(
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val fields: List<ConfirmationField>,
)

data class ConfirmationField(
    @JvmField val label: String,
    @JvmField val value: String,
)

/** The person and document data recognised from the photos. */
data class RecognitionFormData(
    @JvmField val lastName: String?,
    @JvmField val firstName: String?,
    @JvmField val middleName: String?,
    @JvmField val gender: String?,
    @JvmField val birthDate: String?,
    @JvmField val birthPlace: String?,
    @JvmField val series: String?,
    @JvmField val number: String?,
    @JvmField val issueDate: String?,
    @JvmField val issuer: String?,
    @JvmField val departmentCode: String?,
    @JvmField val expiryDate: String?,
    @JvmField val citizenship: String?,
    @JvmField val address: String?,
    @JvmField val personalNumber: String?,
    @JvmField val registrationAddress: String?,
)

/** The choice of country and document type, with its texts. */
data class SelectionState(
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val countryTitle: String?,
    @JvmField val documentTitle: String?,
    @JvmField val countrySelectionEnabled: Boolean,
    @JvmField val selector: DocumentSelector,
)
