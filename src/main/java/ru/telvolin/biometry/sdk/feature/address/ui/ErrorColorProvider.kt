/*
 * Resolves the error color through the fragment's context on each call; requireContext throws
 * while the fragment is detached.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

import ru.telvolin.biometry.sdk.R

/**
 * Провайдер ресурса цвета для ошибок (mts_red).
 */
internal class ErrorColorProvider(
    private val fragment: AddressFragment
) : Function0<Int> {

    override fun invoke(): Int {
        return fragment.requireContext().getColor(R.color.mts_red)
    }
}
