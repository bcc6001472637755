/*
 * Object whose invoke does nothing, an empty () -> Unit callback.
 */
package ru.telvolin.biometry.sdk.view.modalcard

object NoOpAction : () -> Unit { override fun invoke() {} }
