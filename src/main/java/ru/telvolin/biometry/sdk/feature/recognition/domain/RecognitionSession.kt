/*
 * Pairs a recognition data source with the onboarding state, which is read from DomainStore when
 * the session is constructed.
 */
package ru.telvolin.biometry.sdk.feature.recognition.domain

import datasource.RecognitionDataSource
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.OnboardingState

class RecognitionSession(
    val dataSource: RecognitionDataSource,
) {
    val onboardingState: OnboardingState? = DomainStore.pollingState.onboarding
}
