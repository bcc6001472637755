/*
 * Continuation for BiometryInteractor.runSteps: on resume it stores the result, sets the highest
 * bit of label and calls runSteps again with itself.
 */
package ru.telvolin.biometry.sdk.feature.main.domain;

import exceptions.BioSdkException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainFlowStepContinuation extends ContinuationImpl {
    public BiometryInteractor delegate;
    public int label;
    public final BiometryInteractor owner;
    public Object result;

    public MainFlowStepContinuation(BiometryInteractor biometryInteractor, Continuation continuation) {
        super(continuation);
        this.owner = biometryInteractor;
    }

    @Override
    public final Object invokeSuspend(Object result) throws BioSdkException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSteps(this);
    }
}
