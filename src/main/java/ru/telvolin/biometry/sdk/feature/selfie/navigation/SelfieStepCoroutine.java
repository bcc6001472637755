package ru.telvolin.biometry.sdk.feature.selfie.navigation;

import kotlin.jvm.functions.Function2;

import ru.telvolin.biometry.sdk.BioSdkDi;
import ru.telvolin.biometry.sdk.BioSdkHelper;
import ru.telvolin.biometry.sdk.DiDelegate;

/**
 * The selfie error screen's primary action: the selfie step starts again from its first page.
 */
public final class SelfieStepCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final SelfieNavigationStep fragment;

    public SelfieStepCoroutine(SelfieNavigationStep fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SelfieStepCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SelfieStepCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        BioSdkHelper.INSTANCE.attach(fragment);
        DiDelegate di = BioSdkDi.getDelegate();
        if (di == null) {
            throw new IllegalArgumentException("DI delegate is null");
        }
        di.mainNavigator().navigate(new SelfieFragmentFactory());
        return kotlin.Unit.INSTANCE;
    }
}
