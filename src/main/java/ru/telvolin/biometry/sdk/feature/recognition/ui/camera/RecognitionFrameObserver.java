/*
 * Coroutine body that connects PassportCameraFragment to its frame view. It reads photoFrame from
 * the fragment's binding and observes that view's frame-rectangle LiveData. Each value goes to a
 * FrameRectListener built for the same fragment. The observer is tied to the fragment's view
 * lifecycle, so LiveData drops it once that view is destroyed. If the binding, the frame view or
 * its LiveData is null, it returns without observing anything.
 */
package ru.telvolin.biometry.sdk.feature.recognition.ui.camera;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ru.telvolin.biometry.sdk.databinding.SdkBioDocumentCameraBinding;
import ru.telvolin.biometry.sdk.view.SdkBioPassportFrameView;

import kotlinx.coroutines.CoroutineScope;

public final class RecognitionFrameObserver extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PassportCameraFragment fragment;

    public RecognitionFrameObserver(
        PassportCameraFragment passportCameraFragment,
        Continuation continuation
    ) {
        super(2, continuation);
        this.fragment = passportCameraFragment;
    }

    public static final void invokeFunction(
        Function1 function1,
        Object value
    ) {
        // Adapts a Function1 to the observer lambda; whatever the listener returns is dropped.
        function1.invoke(value);
    }

    @Override
    public final Continuation create(
        Object obj,
        Continuation continuation
    ) {
        return new RecognitionFrameObserver(fragment, continuation);
    }

    @Override
    public final Object invoke(
        Object obj,
        Object obj2
    ) {
        // Each run uses a fresh copy created for the same fragment.
        return ((RecognitionFrameObserver) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(
        Object obj
    ) {
        ResultKt.throwOnFailure(obj);
        SdkBioDocumentCameraBinding sdkBioDocumentCameraBinding = fragment.getBinding();
        // With no binding there is no view to watch, so the coroutine ends without registering an
        // observer.
        if (sdkBioDocumentCameraBinding == null) {
            return kotlin.Unit.INSTANCE;
        }
        SdkBioPassportFrameView sdkBioPassportFrameView = sdkBioDocumentCameraBinding.photoFrame;
        if (sdkBioPassportFrameView == null) {
            return kotlin.Unit.INSTANCE;
        }
        LiveData frameRect = sdkBioPassportFrameView.getFrameRect();
        if (frameRect == null) {
            return kotlin.Unit.INSTANCE;
        }
        // Scoping to the view lifecycle owner rather than the fragment means a recreated view does
        // not keep receiving through an observer left from its old view.
        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
        FrameRectListener frameRectListener = new FrameRectListener(fragment);
        frameRect.observe(viewLifecycleOwner, value -> invokeFunction(frameRectListener, value));
        return kotlin.Unit.INSTANCE;
    }
}
