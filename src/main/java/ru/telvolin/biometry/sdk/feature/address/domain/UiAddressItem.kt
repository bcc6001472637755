/*
 * Holds one address suggestion: both address strings are always non-null, while every part and the
 * postal index may be null.
 */
package ru.telvolin.biometry.sdk.feature.address.domain

internal data class UiAddressItem(
    val shortAddress: String,
    val fullAddress: String,
    val city: String?,
    val district: String?,
    val house: String?,
    val block: String?,
    val index: Int?,
    val numberFlat: String?,
    val region: String?,
    val street: String?,
)
