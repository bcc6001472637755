package ru.telvolin.biometry.sdk.feature.address.domain

import biometry.service.BiometryRepositoryImpl

/**
 * Holds the API for the address screen; AddressViewModelFactory receives it.
 */
internal class AddressRepository(private val api: BiometryRepositoryImpl) {
}
