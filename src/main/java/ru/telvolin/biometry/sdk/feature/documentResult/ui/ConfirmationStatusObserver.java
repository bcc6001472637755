/*
 * Suspend lambda run for each PollingStatus: it clears the owner's confirmation waiting flag for
 * any status except AwaitingDocumentRecognisedDataConfirmation. invoke makes a fresh copy through
 * create that carries the status and then runs that copy's invokeSuspend.
 */
package ru.telvolin.biometry.sdk.feature.documentResult.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus;

public final class ConfirmationStatusObserver extends SuspendLambda implements Function2<PollingStatus, Continuation<? super Unit>, Object> {
    /**
     * The status given to create, read back and cast to PollingStatus in invokeSuspend.
     */
    public Object status;
    public final DocumentResultState owner;

    public ConfirmationStatusObserver(DocumentResultState documentResultState, Continuation continuation) {
        super(2, continuation);
        this.owner = documentResultState;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        // Each call gets its own instance bound to the same owner, so concurrent statuses do not
        // overwrite each other's field.
        ConfirmationStatusObserver confirmationStatusObserver = new ConfirmationStatusObserver(this.owner, continuation);
        confirmationStatusObserver.status = value;
        return confirmationStatusObserver;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(PollingStatus pollingStatus, Continuation<? super Unit> continuation) {
        return ((ConfirmationStatusObserver) create(pollingStatus, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the resumed result holds a failure, before the status is examined.
        ResultKt.throwOnFailure(result);
        PollingStatus pollingStatus = (PollingStatus) this.status;
        // The flag is only ever set to false here; the awaiting status leaves it as it was rather
        // than setting it to true.
        if (pollingStatus != PollingStatus.AwaitingDocumentRecognisedDataConfirmation) {
            this.owner.confirmation.waiting = false;
        }
        return Unit.INSTANCE;
    }
}
