/*
 * Fragment whose primary action starts a SelfieStepCoroutine in the fragment's lifecycle scope,
 * giving it this fragment. Any such coroutine is cancelled when the fragment's lifecycle is
 * destroyed.
 */
package ru.telvolin.biometry.sdk.feature.selfie.navigation;

import androidx.lifecycle.LifecycleOwnerKt;

import ru.telvolin.biometry.sdk.base.BaseFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SelfieErrorFragment extends BaseFragment {

    @Override
    public final void onPrimaryAction() {
        // Each primary action launches a new SelfieStepCoroutine for this fragment.
        BuildersKt.launch(
            LifecycleOwnerKt.getLifecycleScope(this),
            EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new SelfieStepCoroutine(this, null)
        );
    }
}
