/*
 * Feeds the fragment's view model stateFlow into a new AddressStateCollector; collectState stays
 * suspended for as long as that collection runs.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

/**
 * Лямбда-обертка для запуска сбора состояний [collectState].
 */
internal class AddressCollectSuspendLambda(
    private val fragment: AddressFragment,
) {
    suspend fun collectState() {
        val flow = fragment.viewModel.stateFlow
        val collector = AddressStateCollector(fragment)

        flow.collect(collector)
    }
}
