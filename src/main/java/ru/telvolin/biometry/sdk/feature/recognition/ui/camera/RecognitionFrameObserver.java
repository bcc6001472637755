package ru.telvolin.biometry.sdk.feature.recognition.ui.camera;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.h0_2;

import ci.d_2;

import ee.h;

import k7.h5_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ru.telvolin.biometry.sdk.base.BaseBindingFragment;
import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding;
import ru.telvolin.biometry.sdk.view.SdkBioPassportFrameView;

import xe.s_2;

/**
 * Runs once to subscribe the fragment to its photo frame rectangle, and returns quietly if the
 * view is not ready.
 */
public final class RecognitionFrameObserver extends h implements Function2 {

    public final PassportCameraFragment fragment;

    public RecognitionFrameObserver(
        PassportCameraFragment passportCameraFragment,
        ce.c_2 continuation
    ) {
        super(2, continuation);
        this.fragment = passportCameraFragment;
    }

    /**
     * Static helper that forwards a single value to the given Function1.
     */
    public static final void invokeFunction(
        Function1 function1,
        Object value
    ) {
        function1.invoke(value);
    }

    @Override
    public final ce.c_2 create(
        Object obj,
        ce.c_2 continuation
    ) {
        // Each launch gets a fresh instance bound to the same fragment; the scope argument is not
        // kept.
        return new RecognitionFrameObserver(fragment, continuation);
    }

    @Override
    public final Object invoke(
        Object obj,
        Object obj2
    ) {
        return ((RecognitionFrameObserver) create((s_2) obj, (ce.c_2) obj2)).invokeSuspend(yd.l_2.a);
    }

    @Override
    public final Object invokeSuspend(
        Object obj
    ) {
        de.a_2 coroutineSingletons = de.a_2.COROUTINE_SUSPENDED;
        h5_2.b(obj);
        BaseBindingFragment baseBindingFragment = fragment;
        SdkBioDocumentCameraBinding sdkBioDocumentCameraBinding = (SdkBioDocumentCameraBinding) baseBindingFragment.binding;
        // No binding, no frame view, or no frame rect: return without subscribing.
        if (sdkBioDocumentCameraBinding == null) {
            return yd.l_2.a;
        }
        SdkBioPassportFrameView sdkBioPassportFrameView = sdkBioDocumentCameraBinding.photoFrame;
        if (sdkBioPassportFrameView == null) {
            return yd.l_2.a;
        }
        h0_2 frameRect = sdkBioPassportFrameView.getFrameRect();
        if (frameRect == null) {
            return yd.l_2.a;
        }
        // Observing with the view lifecycle owner ties the subscription to the view, not to the
        // fragment itself.
        a0_2 viewLifecycleOwner = fragment.getViewLifecycleOwner();
        FrameRectListener frameRectListener = new FrameRectListener(fragment);
        frameRect.observe(viewLifecycleOwner, new d_2(frameRectListener, 10));
        return yd.l_2.a;
    }
}
