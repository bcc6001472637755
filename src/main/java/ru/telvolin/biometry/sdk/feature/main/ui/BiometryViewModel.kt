/*
 * Turns the interactor's identification status check and two device checks into the reason the
 * fragment uses to end the flow.
 */
package ru.telvolin.biometry.sdk.feature.main.ui

import android.content.Context

import androidx.lifecycle.ViewModel

import exceptions.BioSdkException

import ru.telvolin.biometry.sdk.IdentificationCancelReason
import ru.telvolin.biometry.sdk.feature.main.domain.BiometryInteractor
import ru.telvolin.biometry.sdk.utils.isEmulator
import ru.telvolin.biometry.sdk.utils.isRoot

/**
 *
 *  ViewModel для [BiometryFragment, BiometryInteractor]
 *
 */
class BiometryViewModel(
    private val interactor: BiometryInteractor
) : ViewModel() {

    suspend fun resolveCancelReason(context: Context): IdentificationCancelReason? {
        runCatching {
            interactor.checkIdentificationStatus()
        }.onFailure {
            // Error mapping: code identificationFailed gives IdentificationFailed, dataAccepted
            // gives DataAccepted, and any other code or any exception that is not a
            // BioSdkException gives SystemError.
            return if (it is BioSdkException) {
                when (it.errorEntity.errorCode()) {
                    "identificationFailed" -> IdentificationCancelReason.IdentificationFailed
                    "dataAccepted" -> IdentificationCancelReason.DataAccepted
                    else -> IdentificationCancelReason.SystemError
                }
            } else {
                IdentificationCancelReason.SystemError
            }
        }.onSuccess {
            // Emulator is checked before root, so a rooted emulator reports DeviceIsEmulator; null
            // is returned only when both checks are false.
            return when {
                context.isEmulator() -> IdentificationCancelReason.DeviceIsEmulator
                context.isRoot() -> IdentificationCancelReason.DeviceIsRooted
                else -> null
            }
        }
        return IdentificationCancelReason.SystemError
    }

}
