package ru.telvolin.biometry.sdk.feature.address.domain

import biometry.service.BiometryRepositoryImpl

/**
 * Holds the API for the address screen; AddressViewModelFactory receives it.
 */
internal class AddressRepository(private val api: BiometryRepositoryImpl) {

    /**
     * Posts [address] with the [flat] the user typed; a house that is not a number goes as empty.
     */
    suspend fun submitAddress(address: UiAddressItem, flat: String) {
        api.submitAddress(
            region = address.region.orEmpty(),
            district = address.district.orEmpty(),
            city = address.city.orEmpty(),
            house = address.house?.toIntOrNull(),
            street = address.street.orEmpty(),
            building = address.block.orEmpty(),
            flat = flat,
        )
    }
}
