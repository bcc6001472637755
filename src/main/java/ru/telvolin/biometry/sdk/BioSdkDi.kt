package ru.telvolin.biometry.sdk

/**
 * Holds the DI delegate of the running SDK flow; BiometryActivity sets it.
 */
object BioSdkDi {
    @JvmStatic
    var delegate: DiDelegate? = null
}
