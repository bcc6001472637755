/*
 * Turns the location suggestions returned for a search query into UiAddressItem values, one item
 * per suggestion and in the same order. Missing address parts are left null rather than filled in,
 * except for the two fallbacks below.
 */
package ru.telvolin.biometry.sdk.feature.address.domain

import biometry.service.BiometryRepositoryImpl

import ru.telvolin.biometry.api.entity.locationSuggestion.LocationSuggestion

internal class AddressSearchInteractor(
    private val api: BiometryRepositoryImpl
) {

    suspend fun searchSuggestions(query: String): List<UiAddressItem> {
        return api.getLocationSuggestions(query).map { it: LocationSuggestion ->
            val shortAddress = it.shortAddress
            val fullAddress = it.fullAddress
            val postalCode = it.address.postalCode?.toInt()
            // When the suggestion has no city, the settlement name is used instead.
            val city = it.address.city ?: it.address.settlement
            val district = it.address.district
            // When the suggestion has no region, the area is used instead.
            val region = it.address.region ?: it.address.area
            val house = it.address.house
            // The suggestion's flat is stored as numberFlat on the item.
            val flat = it.address.flat
            val street = it.address.street
            val block = it.address.block
            UiAddressItem(
                shortAddress = shortAddress,
                fullAddress = fullAddress,
                city = city,
                district = district,
                block = block,
                house = house,
                numberFlat = flat,
                region = region,
                index = postalCode,
                street = street
            )
        }
    }


}
