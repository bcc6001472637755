package ru.telvolin.biometry.sdk.feature.main.entity

import ru.telvolin.biometry.sdk.OnboardingSettings

/**
 * The settings of the feature that runs now.
 */
data class FeatureState(val onboardingSettings: OnboardingSettings?)
