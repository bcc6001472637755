/*
 * Hands out the ViewModelStore of the fragment's host activity, looked up on each call;
 * requireActivity throws while the fragment is detached.
 */
package ru.telvolin.biometry.sdk.feature.address.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Провайдер ViewModelStore из активности хоста.
 */
internal class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
