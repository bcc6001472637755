/*
 * Coroutine body that restarts an address search on an AddressViewModel. It cancels the view
 * model's current searchJob, then either publishes AddressEmptyState for null, empty or blank
 * text, or launches delayedSearch in the view model scope and stores that job back in searchJob.
 * The job lives on the shared view model, so each run cancels the search from the run before. Only
 * the search for the latest text keeps going.
 */
package ru.telvolin.biometry.sdk.feature.passport.ui.address;

import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineStart;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;

public final class LoadAddressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String address;

    public final AddressViewModel viewModel;

    public LoadAddressCoroutine(
        AddressViewModel viewModel,
        String address,
        Continuation continuation
    ) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.address = address;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each start gets a fresh instance bound to the same view model and text, so no state
        // carries over between runs.
        return new LoadAddressCoroutine(viewModel, address, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadAddressCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Cancelling before anything else stops a search for older text from finishing after newer
        // text has arrived, including when the new text is blank.
        Job job = viewModel.searchJob;
        if (job != null) {
            job.cancel(null);
        }
        String addressText = address;
        // Null, empty, or blank text yields AddressEmptyState and starts no new work.
        if (addressText == null
            || addressText.length() == 0
            || StringsKt.isBlank(address)
        ) {
            viewModel.state.setValue(AddressEmptyState.INSTANCE);
        } else {
            AddressViewModel viewModel = this.viewModel;
            // launch returns at once with the new job. delayedSearch runs in the view model scope,
            // so clearing the view model also cancels it.
            viewModel.searchJob = BuildersKt.launch(
                ViewModelKt.getViewModelScope(viewModel),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (Function2) (scope, completion) -> viewModel.delayedSearch(address, (Continuation) completion)
            );
        }
        // The body never suspends, so it completes with Unit as soon as the new job is stored.
        return Unit.INSTANCE;
    }
}
