/*
 * A two-argument suspend lambda that, when run, resets the selfie step through the SDK's main
 * navigator. It passes the fragment it holds to the helper before it looks up the delegate.
 */
package ru.telvolin.biometry.sdk.feature.selfie.navigation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.telvolin.biometry.sdk.BioSdkDi;
import ru.telvolin.biometry.sdk.BioSdkHelper;
import ru.telvolin.biometry.sdk.DiDelegate;

/**
 * The selfie error screen's primary action: the selfie step starts again from its first page.
 */
public final class SelfieStepCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SelfieErrorFragment fragment;

    public SelfieStepCoroutine(SelfieErrorFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each call builds a fresh instance bound to the given continuation. A run therefore never
        // shares state with an earlier one, and the scope value is not kept.
        return new SelfieStepCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SelfieStepCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before any navigation happens.
        ResultKt.throwOnFailure(result);
        BioSdkHelper.INSTANCE.attach(fragment);
        DiDelegate di = BioSdkDi.getDelegate();
        if (di == null) {
            throw new IllegalArgumentException("DI delegate is null");
        }
        di.mainNavigator().navigate(new SelfieFragmentFactory());
        return Unit.INSTANCE;
    }
}
