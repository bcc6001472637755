package ru.telvolin.biometry.sdk

/**
 * Why the flow ended without success; the host reads its name from the result extra [EXTRA].
 */
enum class IdentificationCancelReason {
    IdentificationFailed,
    DataAccepted,
    SystemError,
    DeviceIsEmulator,
    DeviceIsRooted;

    companion object {
        const val EXTRA = "ru.telvolin.biometry.sdk.CANCEL_REASON"
    }
}
