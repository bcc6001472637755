package ru.telvolin.biometry.sdk.view;

import k7.h5_2;

import kotlin.jvm.functions.Function2;

public final class PassportFrameVisibilityCollector extends ee.h implements Function2 {
    public boolean visible;
    public final SdkBioPassportFrame frame;

    public PassportFrameVisibilityCollector(SdkBioPassportFrame sdkBioPassportFrame, ce.c_2 continuation) {
        super(2, continuation);
        this.frame = sdkBioPassportFrame;
    }

    @Override
    public final ce.c_2 create(Object obj, ce.c_2 continuation) {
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
        return ((PassportFrameVisibilityCollector) create(bool, (ce.c_2) obj2)).invokeSuspend(yd.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        de.a_2 suspended = de.a_2.COROUTINE_SUSPENDED;
        h5_2.b(obj);
        boolean isVisible = this.visible;
        // Every emitted value is applied, including a repeat of the current visibility.
        SdkBioPassportFrame.setVisibility(this.frame, isVisible);
        return yd.l_2.a;
    }
}
