/*
 * A single, process-wide store of flow state held in mutable static fields that screens and
 * interactors read and write directly. DataExchange.clearDIExchangeStorage resets only steps and
 * pollingState, so the other fields keep their values into a new identification.
 */
package ru.telvolin.biometry.sdk.domain

import android.graphics.Bitmap

import ru.telvolin.biometry.sdk.OnboardingSettings
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.feature.main.entity.FeatureState

object DomainStore {

    /**
     * Lets Java callers reach the singleton through a static getter.
     */
    @JvmStatic
    val instance: DomainStore get() = this

    @JvmField
    var ready: Boolean? = null

    @JvmField
    var list: List<*>? = null

    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    var onboardingSettings: OnboardingSettings? = null

    @JvmField
    var featureState: FeatureState? = null

    /**
     * Starts as an empty PollingState, so isReady() is false until a polling response supplies
     * recognised data.
     */
    @JvmField
    var pollingState: PollingState = PollingState()

    /**
     * The identification's steps, from the first polling response that has them.
     */
    @JvmField
    var steps: List<String>? = null
}
