package ru.telvolin.biometry.sdk.feature.selfie.domain;

import android.graphics.Bitmap;

import ee.c_2;

/**
 * Resume state for SelfieProcessor.process, holding bitmap, result and label across a suspension.
 */
public final class SelfieCoroutine extends c_2 {

    public Bitmap bitmap;
    public Object result;
    public int label;

    public final SelfieProcessor source;

    public SelfieCoroutine(
        SelfieProcessor selfieFrontProcessor,
        ce.c_2 continuation
    ) {
        super(continuation);
        this.source = selfieFrontProcessor;
    }

    @Override
    public final Object invokeSuspend(
        Object obj
    ) throws ch.a_2 {
        this.result = obj;
        // mark the call as a resumption of a suspended one
        this.label |= Integer.MIN_VALUE;
        // Re-enters process with null arguments, passing itself so the saved fields are used.
        return source.process(
            null,
            null,
            this
        );
    }
}
