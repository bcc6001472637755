package ru.telvolin.biometry.sdk.feature.passport.ui.address

import ru.telvolin.biometry.sdk.feature.address.domain.UiAddressItem

/**
 * The suggestions found for the address text, in the server's order.
 */
internal class AddressLoadedState(val items: List<UiAddressItem>) : AddressState()
