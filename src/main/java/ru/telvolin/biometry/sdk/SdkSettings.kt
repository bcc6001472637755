package ru.telvolin.biometry.sdk

import java.io.Serializable

/**
 * What the host app gives the SDK, as the extra [EXTRA] of the Intent that starts BiometryActivity.
 */
data class SdkSettings(
    val baseUrl: String,
    val pollIntervalMs: Long = 2_000,
    val innRequired: Boolean = false,
    val screenDesign: PassportValidationScreenDesign = PassportValidationScreenDesign.INPUT,
    val passportSettings: Boolean = false,
) : Serializable {
    companion object {
        const val EXTRA = "ru.telvolin.biometry.sdk.SETTINGS"
    }
}

enum class PassportValidationScreenDesign { INPUT, FLAT }
