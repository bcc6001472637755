package ru.telvolin.biometry.sdk.domain;

import android.graphics.Bitmap;

import java.util.List;

import ru.telvolin.biometry.sdk.OnboardingSettings;
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingStateHolder;
import ru.telvolin.biometry.sdk.feature.main.entity.FeatureState;

/**
 * Process-wide holder: every field is static and mutable, so values persist across calls until
 * overwritten. Only pollingState starts non-null.
 */
public final class DomainStore {

    public static final DomainStore instance = new DomainStore();

    public static Boolean ready;

    public static List list;

    public static Bitmap bitmap;

    public static OnboardingSettings onboardingSettings;

    public static FeatureState featureState;

    public static PollingStateHolder pollingState = new PollingStateHolder();

    public static FeatureState getFeatureState() {
      return featureState;
    }

    public static PollingStateHolder getPollingState() {
      return pollingState;
    }
}
