/*
 * Holds the selfie intro screen state as a read-only StateFlow whose value starts at
 * IntroInitialState.INSTANCE.
 */
package ru.telvolin.biometry.sdk.feature.selfie.ui.intro;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.lifecycle.ViewModel;

public final class IntroViewModel extends ViewModel {

    public final StateFlow state;

    public IntroViewModel() {
        MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(IntroInitialState.INSTANCE);
        // Only the read-only view is kept; the mutable flow stays local to the constructor.
        this.state = FlowKt.asStateFlow(mutableState);
    }

}
