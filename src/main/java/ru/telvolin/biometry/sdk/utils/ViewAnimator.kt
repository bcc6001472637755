/*
 * Pops an ImageView in from zero size, with bouncy spring animations on both scale axes.
 */
package ru.telvolin.biometry.sdk.utils

import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

object ViewAnimator {

    fun animateScaleIn(view: ImageView) {
        val scaleAnimX = SpringAnimation(view, DynamicAnimation.SCALE_X)
        // Each spring settles at scale 1 with medium bounce and low stiffness, so the view
        // overshoots slightly before coming to rest.
        scaleAnimX.spring = SpringForce(1f).apply {
            dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
            stiffness = SpringForce.STIFFNESS_LOW
        }

        val scaleAnimY = SpringAnimation(view, DynamicAnimation.SCALE_Y)
        scaleAnimY.spring = SpringForce(1f).apply {
            dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
            stiffness = SpringForce.STIFFNESS_LOW
        }

        // Scales are set to zero first so that both springs grow the view from nothing rather than
        // from its current size.
        view.scaleX = 0f
        view.scaleY = 0f

        scaleAnimY.start()
        scaleAnimX.start()
    }
}
