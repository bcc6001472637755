/*
 * Gson shapes of the address-suggestion exchange: the query goes out in SuggestionBody, and each
 * suggestion comes back with address parts that may each be null.
 */
package ru.telvolin.biometry.api.entity.locationSuggestion

data class SuggestionBody(val query: String)

data class SuggestionsResponse(val suggestions: List<LocationSuggestion>)

data class LocationSuggestion(val shortAddress: String, val fullAddress: String, val address: SuggestionAddress)

data class SuggestionAddress(
    val postalCode: String?,
    val city: String?,
    val settlement: String?,
    val district: String?,
    val region: String?,
    val area: String?,
    val house: String?,
    val flat: String?,
    val street: String?,
    val block: String?,
)
