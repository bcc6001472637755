/*
 * Supplies the address step's single page: count is 1, and createFragment ignores position and
 * args, returning a new AddressFragment on every call.
 */
package ru.telvolin.biometry.sdk.feature.address.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.telvolin.biometry.sdk.feature.address.ui.AddressFragment
import ru.telvolin.biometry.sdk.navigation.FragmentFactory

/**
 * The address step: one page, the address form.
 */
class AddressFragmentFactory : FragmentFactory {
    override val count: Int = 1

    override fun createFragment(position: Int, args: Bundle?): Fragment = AddressFragment()
}
