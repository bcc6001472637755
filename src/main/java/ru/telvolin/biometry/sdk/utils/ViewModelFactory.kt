/*
 * Creates ViewModels by calling the delegate's provider and ignores modelClass; the unchecked cast
 * assumes the provider returns the requested type.
 */
package ru.telvolin.biometry.sdk.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val delegate: ViewModelDelegate<*>) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        delegate.provider() as T
}
