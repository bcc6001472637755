/*
 * Adapts an Android animation listener so that only the end of an animation matters: it runs the
 * given callback then, and does nothing on start or repeat.
 */
package ru.telvolin.biometry.sdk.utils;

import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {

    public final kotlin.jvm.functions.Function0 onEnd;

    public AnimationEndListener(kotlin.jvm.functions.Function0 onEnd) {
        this.onEnd = onEnd;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // Runs on every end event; a null onEnd would throw NullPointerException here.
        this.onEnd.invoke();
    }
}
