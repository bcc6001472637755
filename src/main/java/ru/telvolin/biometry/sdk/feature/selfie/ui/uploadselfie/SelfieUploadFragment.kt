/*
 * Uploads the captured selfie from DomainStore and shows progress, then success, on screen.
 * onAttach starts the upload in the view model's scope: it writes the bitmap to a file, hands both
 * to the selfie interactor, and then sets a polling callback that waits for a final status. The
 * upload and the callback write to the view model's uiState, which onViewCreated collects to fade
 * the progress bar in or out and reveal the success icon. MainNavigator.isBusy is set true before
 * the upload and cleared when it fails or when polling reports a status other than the two waiting
 * ones.
 */
package ru.telvolin.biometry.sdk.feature.selfie.ui.uploadselfie

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.DiDelegate
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.base.BottomSheetFactory
import ru.telvolin.biometry.sdk.base.StringListUtils
import ru.telvolin.biometry.sdk.databinding.SelfieUploadBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.status.PollingStatus
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.extensions.hide
import ru.telvolin.biometry.sdk.extensions.setLightSystemBars
import androidx.core.view.updatePadding
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.passport.navigation.showCommonErrorScreen
import ru.telvolin.biometry.sdk.utils.AnimationEndListener
import ru.telvolin.biometry.sdk.utils.ViewModelDelegate
import ru.telvolin.biometry.sdk.utils.ViewAnimator
import ru.telvolin.biometry.sdk.utils.blur
import ru.telvolin.biometry.sdk.utils.saveBitmapToFile

class SelfieUploadFragment : BaseBindingFragment<SelfieUploadBinding>() {
    /**
     * The factory pulls each dependency through requireDi, so the first read of viewModel throws
     * if no DI delegate can be found.
     */
    private val viewModel by ViewModelDelegate(
        SelfieUploadViewModel::class.java,
    ) {
        SelfieUploadViewModel(
            selfieInteractor = requireDi().selfieInteractor,
            router = requireDi().mainNavigator(),
            pollingInteractor = requireDi().identificationInteractor(),
        )
    }

    private fun requireDi(): DiDelegate {
        // Throws IllegalArgumentException with "DI delegate is null" if BioSdkDi.delegate is still
        // null after this attach call.
        BioSdkHelper.attach(this)
        return requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }
    }

    /**
     * Inflates with no parent and without attaching, so the container argument is ignored.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): SelfieUploadBinding = SelfieUploadBinding.inflate(inflater, null, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val viewModel = viewModel
        // A view model kept over a configuration change has started its upload already.
        if (viewModel.pendingJob != null) return

        // Without a bitmap nothing is launched and uiState keeps its initial state, which the
        // collector ignores.
        val bitmap = DomainStore.bitmap ?: return

        // Captured before launch because requireContext throws once the fragment is detached, and
        // the coroutine may outlive the attachment.
        val context = requireContext()

        (viewModel.router as MainNavigator).isBusy = true

        // Set before launching so the collector shows progress as soon as the view is started.
        viewModel.uiState.value = UploadSelfieProgressState.INSTANCE
        // Kept on the view model so the guard above and onCleared can find it.
        viewModel.pendingJob =
            viewModel.viewModelScope.launch(Dispatchers.IO) {

                try {
                    val file = withContext(Dispatchers.IO) { saveBitmapToFile(context, bitmap) }
                    viewModel.selfieInteractor.upload(bitmap, file)
                } catch (error: Throwable) {
                    (viewModel.router as MainNavigator).isBusy = false

                    // Cancellation, for example from onCleared, only clears the busy flag; any
                    // other failure in saving or uploading opens the common error screen.
                    if (error !is CancellationException) {
                        viewModel.router.showCommonErrorScreen()
                    }

                    // Returning here leaves no polling callback installed after a failed upload.
                    return@launch
                }

                // Replaces any earlier callback. The two waiting statuses return early and leave
                // both the callback and isBusy in place, so only a later status ends the wait.
                viewModel.pollingInteractor.onResult = onResult@{ status ->
                    when (status) {
                        // the selfie is still being processed, keep waiting for the next status
                        PollingStatus.AwaitingSelfiePhotos,
                        PollingStatus.AwaitingSelfieChecking,
                        -> return@onResult
                        // A check-not-passed decision skips the success state but still clears
                        // isBusy and the callback below.
                        PollingStatus.AwaitingSelfieCheckNotPassedDecision -> {
                        }
                        else -> {
                            // Any other status shows success and holds for 1000 ms so the
                            // animation can play before isBusy is cleared.
                            viewModel.uiState.value = UploadSelfieSuccessState.INSTANCE
                            delay(1000)
                        }
                    }

                    (viewModel.router as MainNavigator).isBusy = false
                    // Cleared after a final status so this callback is not left set on the
                    // interactor.
                    viewModel.pollingInteractor.onResult = null
                }
            }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED, and the StateFlow replays
            // its latest value, so the matching animation runs again after returning to the
            // screen.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is UploadSelfieProgressState -> {
                            binding?.let {
                                it.progressBar.startAnimation(
                                    AlphaAnimation(0f, 1f).apply {
                                        duration = 300L
                                        // fillAfter keeps the final alpha once the animation ends.
                                        fillAfter = true
                                    },
                                )

                                it.progressBar.isEnabled = true
                                it.selfieFrame.setText(getString(R.string.sdk_bio_selfie_upload_hint))
                            }
                        }
                        is UploadSelfieSuccessState -> {
                            binding?.let {
                                it.progressBar.hide()
                                val fadeOut =
                                    AlphaAnimation(1f, 0f).apply {
                                        duration = 200L
                                        fillAfter = true
                                    }
                                it.progressBar.startAnimation(fadeOut)

                                // The success icon is revealed only when the progress bar's
                                // fade-out finishes.
                                fadeOut.setAnimationListener(
                                    AnimationEndListener {
                                        ViewAnimator.animateScaleIn(it.successIcon)

                                        it.successIcon.startAnimation(
                                            AlphaAnimation(0f, 1f).apply {
                                                duration = 300L
                                                fillAfter = true
                                            },
                                        )

                                        it.successIcon.isVisible = true
                                    },
                                )

                                it.selfieFrame.setText(getString(R.string.sdk_bio_selfie_upload_hint_success))
                            }
                        }
                        else -> {
                            //leave
                        }
                    }
                }
            }
        }

        // The preview shows a blurred copy of the stored bitmap; if none is stored the image is
        // set to null.
        binding
            ?.selfie
            ?.setImageBitmap(
                DomainStore.bitmap?.blur(),
            )

        binding
            ?.selfieFrame
            ?.isActive = true

        binding?.setupToolbar()

        setLightSystemBars(false)
    }

    override fun applyInsets(
        top: Int,
        bottom: Int,
    ) {
        // The top inset is applied as toolbar top padding so its content sits below that inset.
        binding
            ?.toolbar
            ?.updatePadding(top = top)
    }

    private fun SelfieUploadBinding.setupToolbar() {
        toolbar.setText(getString(R.string.sdk_bio_selfie_toolbar_text))
        // Tapping the hint opens a bottom sheet listing the full selfie intro strings, shown in
        // the parent fragment manager.
        toolbar.setOnHintListener {
            val items = resources.getStringArray(R.array.sdk_bio_selfie_intro_list_full)

            BottomSheetFactory
                .create(
                    StringListUtils.toListItems(items),
                    resources.getString(R.string.sdk_bio_selfie_recommendation_dialog_title),
                ).show(parentFragmentManager, "BottomSheetContainer")
        }
    }

    companion object {
        /**
         * Takes no arguments; the screen reads its bitmap from DomainStore.
         */
        fun newInstance() = SelfieUploadFragment()
    }
}
