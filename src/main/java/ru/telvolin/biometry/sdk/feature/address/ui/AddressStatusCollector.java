/*
 * Reacts to each PollingStatus handed to it by clearing the navigator's isBusy flag unless the
 * status is AwaitingAddressRecognitionFormData. The instance built with only a view model acts as
 * a template: invoke calls create, which makes a fresh copy holding the status, and then runs that
 * copy's invokeSuspend with Unit.
 */
package ru.telvolin.biometry.sdk.feature.address.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus;
import kotlin.Unit;

public final class AddressStatusCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddressViewModel viewModel;

    public Object status;

    public AddressStatusCollector(AddressViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // A new object per value keeps statuses from overwriting one another, and status must be
        // set here because invokeSuspend reads it.
        AddressStatusCollector collector = new AddressStatusCollector(this.viewModel, completion);
        collector.status = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((AddressStatusCollector)this.create((PollingStatus)value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, so the flag check below runs only for a successful
        // resume.
        ResultKt.throwOnFailure(result);
        // Any status other than the address form step turns the navigator flag off
        if (this.status != PollingStatus.AwaitingAddressRecognitionFormData) {
            this.viewModel.navigator.isBusy = false;
        }

        return Unit.INSTANCE;
    }
}
