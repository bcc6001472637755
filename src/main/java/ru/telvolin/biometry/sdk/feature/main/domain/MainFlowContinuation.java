/*
 * Continuation for BiometryInteractor.run: on resume it stores the result, sets the highest bit of
 * label and calls run again with itself.
 */
package ru.telvolin.biometry.sdk.feature.main.domain;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainFlowContinuation extends ContinuationImpl {
    public int label;
    public final BiometryInteractor owner;
    public Object result;

    public MainFlowContinuation(BiometryInteractor biometryInteractor, Continuation continuation) {
        super(continuation);
        this.owner = biometryInteractor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR with Integer.MIN_VALUE sets only the top bit and keeps the other bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(this);
    }
}
