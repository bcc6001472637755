package ru.telvolin.biometry.sdk.view

import android.view.View
import android.view.animation.AlphaAnimation
import ru.telvolin.biometry.sdk.databinding.SdkBioPassportFrameBinding
import ru.telvolin.biometry.sdk.utils.ViewAnimator

/**
 * Действие для показа иконки успеха: анимация иконки, плавное появление и visibility = VISIBLE.
 */
class ShowSuccessImageAction(val binding: SdkBioPassportFrameBinding) : () -> Unit {
    override fun invoke() {
        ViewAnimator.animateScaleIn(binding.ivSuccess)
        // Плавное появление за 300 мс.
        binding.ivSuccess.startAnimation(AlphaAnimation(0f, 1f).apply {
            duration = 300
            // Keeps alpha at 1 after the 300 ms end instead of reverting.
            fillAfter = true
        })
        // Делает иконку видимой.
        binding.ivSuccess.visibility = View.VISIBLE
    }
}
