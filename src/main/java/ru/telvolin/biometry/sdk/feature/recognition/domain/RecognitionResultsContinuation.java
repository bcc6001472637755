/*
 * Continuation state object for BitmapUploader.convertAndUpload. Its public fields are there for
 * convertAndUpload to fill. invokeSuspend resumes the call by handing this same object back,
 * together with the value it resumed with.
 */
package ru.telvolin.biometry.sdk.feature.recognition.domain;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Collection;
import java.util.Iterator;

public final class RecognitionResultsContinuation extends ContinuationImpl {

    public Collection results;
    public Collection items;
    public Iterator iterator;
    public Context context;
    public BitmapUploader repository;
    public Object result;
    public int labelBits;

    public final BitmapUploader source;

    public RecognitionResultsContinuation(
        BitmapUploader uploader,
        kotlin.coroutines.Continuation continuation
    ) {
        super(continuation);
        this.source = uploader;
    }

    @Override
    public final Object invokeSuspend(
        Object obj
    ) {
        // The resumed value is kept on this object so convertAndUpload can read it when it is
        // re-entered.
        result = obj;
        // mark the call as a resumption of a suspended one
        labelBits |= Integer.MIN_VALUE;
        // Passing this object back lets convertAndUpload see the flag set above and the stored
        // result, instead of starting afresh.
        return source.convertAndUpload(
            null,
            null,
            this
        );
    }
}
