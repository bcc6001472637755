package ru.telvolin.biometry.sdk.feature.registration.domain;

import android.graphics.Bitmap;

import ce.c_2;

import ee.h;

import k7.h5_2;

import kotlin.jvm.functions.Function2;

import ru.telvolin.biometry.sdk.domain.DomainStore;

import xe.s_2;

import yd.l_2;

/**
 * Coroutine body that carries a Bitmap; create copies the same bitmap into each new instance.
 */
public final class RegistrationBitmapCoroutine extends h implements Function2 {

    public final Bitmap bitmap;

    public RegistrationBitmapCoroutine(Bitmap bitmap, c_2 continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation) {
        return new RegistrationBitmapCoroutine(bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope is cast and discarded; the unit value starts the body.
        return ((RegistrationBitmapCoroutine) create((s_2) obj, (c_2) obj2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        de.a_2 coroutineSingletons = de.a_2.COROUTINE_SUSPENDED;
        h5_2.b(obj);
        DomainStore instance = DomainStore.INSTANCE;
        return l_2.a;
    }
}
