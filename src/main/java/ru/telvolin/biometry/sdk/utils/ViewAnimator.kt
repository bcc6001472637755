package ru.telvolin.biometry.sdk.utils

import android.widget.ImageView
import androidx.dynamicanimation.animation.SpringForce
import spring.ViewSpringAnimation

object ViewAnimator {

    fun animateScaleIn(view: ImageView) {
        val scaleAnimX = ViewSpringAnimation(view, ViewSpringAnimation.SCALE_X)
        scaleAnimX.spring = SpringForce(1f).apply {
            a(0.5f)
            b(200f)
        }

        val scaleAnimY = ViewSpringAnimation(view, ViewSpringAnimation.SCALE_Y)
        scaleAnimY.spring = SpringForce(1f).apply {
            a(0.5f)
            b(200f)
        }

        // Both scales start at zero and spring to 1. They are set before start so the view begins
        // hidden and grows to full size.
        view.scaleX = 0f
        view.scaleY = 0f

        scaleAnimY.start()
        scaleAnimX.start()
    }
}
