package ru.telvolin.biometry.sdk.view;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class PassportFrameVisibilityCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean visible;
    public final SdkBioPassportFrame frame;

    public PassportFrameVisibilityCollector(SdkBioPassportFrame sdkBioPassportFrame, Continuation continuation) {
        super(2, continuation);
        this.frame = sdkBioPassportFrame;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance is made for each emission, so visible never carries over between
        // values.
        PassportFrameVisibilityCollector passportFrameVisibilityCollector = new PassportFrameVisibilityCollector(frame, continuation);
        passportFrameVisibilityCollector.visible = (Boolean) obj;
        return passportFrameVisibilityCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        // A null emission throws NullPointerException here, before any instance is created.
        bool.booleanValue();
        return ((PassportFrameVisibilityCollector) create(bool, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean isVisible = this.visible;
        // Every emitted value is applied, including a repeat of the current visibility.
        SdkBioPassportFrame.setVisibility(this.frame, isVisible);
        return Unit.INSTANCE;
    }
}
