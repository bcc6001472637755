/*
 * Resumes a suspended searchSuggestions call: invokeSuspend records the value it was resumed with
 * in result, sets the top bit of label while keeping its lower bits, then calls searchSuggestions
 * again with null and this same object.
 */
package ru.telvolin.biometry.sdk.feature.address.domain;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AddressRecognitionContinuation extends ContinuationImpl {
    public int label;

    public final AddressSearchInteractor interactor;

    public Object result;

    public AddressRecognitionContinuation(AddressSearchInteractor interactor, Continuation completion) {
        super(completion);
        this.interactor = interactor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.interactor.searchSuggestions(null, this);
    }
}
