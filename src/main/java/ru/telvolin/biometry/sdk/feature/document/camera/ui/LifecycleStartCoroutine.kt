package ru.telvolin.biometry.sdk.feature.document.camera.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun DocumentCameraFragment.lifecycleStartCoroutine() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Null bitmaps are skipped, and each non-null one is added as a photo.
        // The observer of an earlier start goes first, so each picture is added once.
        touchHelper.imageLiveData.removeObservers(viewLifecycleOwner)
        touchHelper.imageLiveData.observe(viewLifecycleOwner) { bitmap ->
            if (bitmap != null) {
                viewModel.addPhoto(bitmap, requireContext())
            }
        }
    }
}
