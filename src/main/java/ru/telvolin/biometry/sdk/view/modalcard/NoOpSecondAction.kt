/*
 * Another object whose invoke does nothing, an empty callback.
 */
package ru.telvolin.biometry.sdk.view.modalcard

object NoOpSecondAction : () -> Unit { override fun invoke() {} }
