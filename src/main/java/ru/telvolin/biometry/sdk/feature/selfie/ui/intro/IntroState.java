/*
 * Base type of the selfie intro screen's states, holding no data.
 */
package ru.telvolin.biometry.sdk.feature.selfie.ui.intro;

public abstract class IntroState {
    public IntroState() {
    }
}
