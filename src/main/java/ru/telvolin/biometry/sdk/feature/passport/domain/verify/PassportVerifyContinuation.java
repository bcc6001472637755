/*
 * Continuation for PassportVerifier.verify: on resume it stores the result, sets the highest bit
 * of label and calls verify again with itself.
 */
package ru.telvolin.biometry.sdk.feature.passport.domain.verify;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PassportVerifyContinuation extends ContinuationImpl {
    public int label;
    public PassportVerifier nextStep;
    public final PassportVerifier owner;
    public Object result;
    public PassportVerifier step;

    public PassportVerifyContinuation(PassportVerifier passportVerifier, Continuation continuation) {
        super(continuation);
        this.owner = passportVerifier;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets only the top bit and leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.verify(null, this);
    }
}
