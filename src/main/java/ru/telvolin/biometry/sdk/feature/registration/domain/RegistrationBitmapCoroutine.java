/*
 * Coroutine body created with a Bitmap. create copies that bitmap into each fresh instance.
 * invokeSuspend rethrows a failed resume result, touches DomainStore.INSTANCE and completes with
 * Unit without suspending.
 */
package ru.telvolin.biometry.sdk.feature.registration.domain;

import android.graphics.Bitmap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import ru.telvolin.biometry.sdk.domain.DomainStore;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class RegistrationBitmapCoroutine extends SuspendLambda implements Function2 {

    public final Bitmap bitmap;

    public RegistrationBitmapCoroutine(Bitmap bitmap, Continuation continuation) {
        // Arity 2 matches the Function2 shape of (scope, continuation) used by invoke.
        super(2, continuation);
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets a new instance carrying the same bitmap.
        return new RegistrationBitmapCoroutine(bitmap, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RegistrationBitmapCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows that exception to whoever
        // started it.
        ResultKt.throwOnFailure(result);
        DomainStore instance = DomainStore.INSTANCE;
        return Unit.INSTANCE;
    }
}
