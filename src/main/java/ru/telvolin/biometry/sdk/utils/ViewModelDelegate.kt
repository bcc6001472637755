/*
 * Property delegate that takes a ViewModel from the owner's ViewModelStore; when the store has
 * none, it creates one from the provider lambda through ViewModelFactory.
 */
package ru.telvolin.biometry.sdk.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewModelDelegate<VM : ViewModel>(
    private val viewModelClass: Class<VM>,
    val provider: () -> VM
) : ReadOnlyProperty<Any?, VM> {

    private lateinit var viewModelProvider: ViewModelProvider

    /**
     * thisRef must be a ViewModelStoreOwner, or the cast throws.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): VM =
        resolveViewModel(thisRef as ViewModelStoreOwner, property)

    fun resolveViewModel(thisRef: ViewModelStoreOwner, property: KProperty<*>): VM {
        // The provider is built once, bound to the first owner, and reused on every later read.
        if (!::viewModelProvider.isInitialized) {
            viewModelProvider = ViewModelProvider(thisRef, ViewModelFactory(this))
        }
        return viewModelProvider[viewModelClass]
    }
}
