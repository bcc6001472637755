/*
 * Suspend block that takes a Boolean and applies it to a passport frame through
 * SdkBioPassportFrame.setVisibility. create stores the value in visible on a new instance bound to
 * the same frame, and invoke builds that instance and runs it at once, so each call works on its
 * own copy.
 */
package ru.telvolin.biometry.sdk.view;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class PassportFrameVisibilityCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean visible;
    public final SdkBioPassportFrame frame;

    public PassportFrameVisibilityCollector(SdkBioPassportFrame frame, Continuation continuation) {
        super(2, continuation);
        this.frame = frame;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PassportFrameVisibilityCollector passportFrameVisibilityCollector = new PassportFrameVisibilityCollector(frame, continuation);
        // Unboxing throws NullPointerException for a null value and the cast throws
        // ClassCastException for a non-Boolean.
        passportFrameVisibilityCollector.visible = (Boolean) value;
        return passportFrameVisibilityCollector;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Boolean bool = (Boolean) value;
        // Unboxing here fails fast on a null value before any instance is built.
        bool.booleanValue();
        return ((PassportFrameVisibilityCollector) create(bool, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the frame is touched.
        ResultKt.throwOnFailure(result);
        SdkBioPassportFrame.setVisibility(this.frame, this.visible);
        return Unit.INSTANCE;
    }
}
