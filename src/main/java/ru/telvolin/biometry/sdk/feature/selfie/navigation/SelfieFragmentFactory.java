/*
 * Two-page fragment factory for selfies. Position 1 always gives the camera screen. Position 0
 * gives the intro only when the polling state's onboarding is present and enabled, and the camera
 * otherwise. Any other position throws IllegalStateException.
 */
package ru.telvolin.biometry.sdk.feature.selfie.navigation;

import app.dispatch.Messages;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.telvolin.biometry.sdk.domain.DomainStore;
import ru.telvolin.biometry.sdk.domain.entity.polling.state.OnboardingState;
import ru.telvolin.biometry.sdk.feature.selfie.ui.camera.SelfieCameraFragment;
import ru.telvolin.biometry.sdk.feature.selfie.ui.intro.SelfieIntroFragment;
import ru.telvolin.biometry.sdk.navigation.FragmentFactory;

public final class SelfieFragmentFactory implements FragmentFactory {

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment createFragment(int position, Bundle bundle) {
        // The onboarding flag is read before position is checked, so every call reads
        // DomainStore.pollingState, even for position 1.
        OnboardingState onboarding = DomainStore.pollingState.onboarding;
        boolean selfieOnboardingEnabled = onboarding != null ? onboarding.enabled : false;
        if (position != 0) {
            if (position != 1) {
                // For example, position 2 throws here, with a message built by Messages.numbered
                // from the position and the two text pieces.
                throw new IllegalStateException(Messages.numbered(position, "Position ", " not implemented"));
            }
            return new SelfieCameraFragment();
        }
        if (selfieOnboardingEnabled) {
            return new SelfieIntroFragment();
        }
        // With onboarding missing or disabled, page 0 opens the camera directly, so both pages
        // show SelfieCameraFragment.
        return new SelfieCameraFragment();
    }
}
