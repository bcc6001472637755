package ru.telvolin.biometry.sdk.feature.address.ui

/**
 * What the address form shows about its submission (see [AddressStateCollector]).
 */
internal sealed class AddressState {
    /** The submission failed: the error card offers a retry. */
    object EmptyState : AddressState()

    /** Nothing submitted yet. */
    object IdleState : AddressState()

    /** The error card goes away. */
    object HideLoaderState : AddressState()

    /** The address is sent: the button's loader runs until the flow moves on. */
    object SuccessState : AddressState()

    /** The server refused the address: [fragment] is the error screen to show. */
    class ErrorState(val fragment: Any?) : AddressState()
}
