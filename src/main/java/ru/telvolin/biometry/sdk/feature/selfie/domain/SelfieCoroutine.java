/*
 * Continuation state object for SelfieProcessor.process. Its fields carry the bitmap, the resumed
 * result and the label between calls. invokeSuspend resumes process by handing this same object
 * back to it.
 */
package ru.telvolin.biometry.sdk.feature.selfie.domain;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SelfieCoroutine extends ContinuationImpl {

    public Bitmap bitmap;
    public Object result;
    public int label;

    public final SelfieProcessor source;

    public SelfieCoroutine(
        SelfieProcessor selfieFrontProcessor,
        Continuation continuation
    ) {
        super(continuation);
        this.source = selfieFrontProcessor;
    }

    @Override
    public final Object invokeSuspend(
        Object result
    ) throws ch.a_2 {
        // The resumed value is stored here so process can read it when it is re-entered.
        this.result = result;
        // mark the call as a resumption of a suspended one
        this.label |= Integer.MIN_VALUE;
        // process receives this object with the flag set, so it continues from its stored state
        // instead of starting again.
        return source.process(
            null,
            null,
            this
        );
    }
}
