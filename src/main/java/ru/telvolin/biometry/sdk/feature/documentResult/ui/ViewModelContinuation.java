/*
 * Continuation for DocumentResultState.collectStatus: on resume it stores the result, sets the
 * highest bit of label and calls collectStatus again with itself.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelContinuation extends ContinuationImpl {
    public int label;
    public final DocumentResultState owner;
    public Object result;
    public DocumentResultState viewModel;

    public ViewModelContinuation(DocumentResultState documentResultState, Continuation continuation) {
        super(continuation);
        this.owner = documentResultState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR sets only the top bit, so the lower bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        // Passes null as the second argument, with this continuation carrying the state.
        return DocumentResultState.collectStatus(this.owner, null, this);
    }
}
