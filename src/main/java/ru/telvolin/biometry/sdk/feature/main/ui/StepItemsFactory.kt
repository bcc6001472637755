/*
 * Holds a fixed table that links a step name to the icon and title shown for it.
 */
package ru.telvolin.biometry.sdk.feature.main.ui

import android.content.Context

import ru.telvolin.biometry.sdk.R

/**
 * Icons are theme attribute ids that must be resolved against a themed context to get a drawable,
 * and titles are string resource ids; Document and Passport share one entry, as do PassportForm
 * and DocumentForm, and an unknown or differently cased name gives null from a map lookup.
 */
internal class StepItemsFactory(
    private val context: Context
) {

    // Step name to its icon attribute and title
    val stepItems = mapOf(
        "Selfie" to StepConfig(
            icon = R.attr.sdkBioIcStepSelfie,
            title = R.string.sdk_bio_step_selfie_title
        ),
        "Document" to StepConfig(
            icon = R.attr.sdkBioIcStepPassport,
            title = R.string.sdk_bio_step_passport_title
        ),
        "Passport" to StepConfig(
            icon = R.attr.sdkBioIcStepPassport,
            title = R.string.sdk_bio_step_passport_title
        ),
        "PassportForm" to StepConfig(
            icon = R.attr.sdkBioIcStepPassportConfirm,
            title = R.string.sdk_bio_step_confirm_passport_title
        ),
        "DocumentForm" to StepConfig(
            icon = R.attr.sdkBioIcStepPassportConfirm,
            title = R.string.sdk_bio_step_confirm_passport_title
        ),
        "Registration" to StepConfig(
            icon = R.attr.sdkBioIcStepRegistration,
            title = R.string.sdk_bio_step_registration_title
        ),
        "Address" to StepConfig(
            icon = R.attr.sdkBioIcStepAddress,
            title = R.string.sdk_bio_step_address_title
        )
    )

}
