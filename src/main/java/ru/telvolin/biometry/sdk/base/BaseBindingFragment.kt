/*
 * Keeps a view binding alive for as long as the fragment's view exists. onCreateView inflates it
 * through the subclass's inflateBinding and stores it. onViewCreated passes it to bindViews, then
 * subscribes to window insets. onDestroyView clears it, so binding is non-null only between those
 * callbacks.
 */
package ru.telvolin.biometry.sdk.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import ru.telvolin.biometry.sdk.extensions.setupWindowInsets

/**
 * A screen whose views come from a view binding. A [fullscreen] screen draws under the system
 * bars; every screen gets their sizes through [applyInsets].
 */
abstract class BaseBindingFragment<VB : ViewBinding>(private val fullscreen: Boolean = false) : Fragment() {

    var binding: VB? = null
        private set

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun bindViews(binding: VB) {}

    open fun applyInsets(top: Int, bottom: Int) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bindViews(it) }
        // A non-fullscreen screen takes the bottom inset as padding on its root and reports a
        // bottom of 0, so applyInsets only has to place content under the top bar.
        setupWindowInsets { top, bottom ->
            if (fullscreen) applyInsets(top, bottom) else view.setPadding(0, 0, 0, bottom).also { applyInsets(top, 0) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
