/*
 * Continuation for BiometryViewModel.resolveCancelReason: on resume it stores the result, sets the
 * highest bit of label and calls that method again.
 */
package ru.telvolin.biometry.sdk.feature.main.ui;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainViewContinuation extends ContinuationImpl {
    public Context context;
    public int label;
    public final BiometryViewModel owner;
    public Object result;

    public MainViewContinuation(BiometryViewModel biometryViewModel, Continuation continuation) {
        super(continuation);
        this.owner = biometryViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Passes null as the first argument, with this continuation carrying the state.
        return this.owner.resolveCancelReason(null, this);
    }
}
