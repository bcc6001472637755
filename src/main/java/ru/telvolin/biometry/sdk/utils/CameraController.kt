/*
 * Sets up CameraX preview, still capture and optional frame analysis for a PreviewView, choosing
 * 4:3 or 16:9 by whichever is closer to the screen's shape. startCamera must run first: it sets
 * mainExecutor, builds the use cases and queues bindCamera on the main executor once the provider
 * future is done. bindCamera then fills camera, which tapToFocus needs. requestCapture takes a
 * picture whose result ImageCaptureCallback decodes and posts to imageLiveData. The analyzer and
 * capture callbacks share the single cameraExecutor thread, so they never run at the same time.
 */
package ru.telvolin.biometry.sdk.utils

import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.Surface

import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.abs

@Suppress("DEPRECATION")
internal class CameraController(val lensFacing: Int = CameraSelector.LENS_FACING_BACK) {

    var camera: Camera? = null
    var preview: Preview? = null
    var imageCapture: ImageCapture? = null
    lateinit var mainExecutor: Executor
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * One worker thread serves both the analyzer and the capture callback, so a slow analyzer
     * delays delivery of captured pictures.
     */
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val frameHolder = Utils()
    val imageLiveData = BitmapLiveData()
    val captureCallback = ImageCaptureCallback(this)

    /**
     * Does nothing before startCamera has built imageCapture, and the picture arrives later on
     * cameraExecutor rather than being returned here.
     */
    fun requestCapture() {
        imageCapture?.takePicture(cameraExecutor, captureCallback)
    }

    fun tapToFocus(previewView: PreviewView, e: MotionEvent) {
        previewView.meteringPointFactory.let {
            // The factory maps the touch position through the preview's transform.
            val focusPoint = it.createPoint(e.x, e.y)
            val action = FocusMeteringAction.Builder(focusPoint).build()
            // Until binding has succeeded camera is null, so taps made during startup are ignored.
            val cameraControl = camera?.cameraControl ?: return
            cameraControl.startFocusAndMetering(action)
        }
    }

    private fun bindCamera(
        lifecycleOwner: LifecycleOwner,
        internalCameraView: PreviewView,
        cameraSelector: CameraSelector,
        analysisUseCase: ImageAnalysis?
    ) {
        try {
            // Binding ties camera open and close to the owner's lifecycle; a null provider leaves
            // camera null.
            camera = if (analysisUseCase != null) {
                cameraProvider?.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageCapture, analysisUseCase)
            } else {
                cameraProvider?.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageCapture)
            }
            // Size(0, 0) appears only in the log when a use case reports no resolution.
            val captureResolution = imageCapture?.resolutionInfo?.resolution ?: Size(0, 0)
            val previewResolution = preview?.resolutionInfo?.resolution ?: Size(0, 0)
            Log.d("CameraController", "bound: capture $captureResolution, preview $previewResolution")
            // The preview is attached to the view only after a successful bind, so a failed bind
            // leaves the view blank.
            preview?.setSurfaceProvider(internalCameraView.surfaceProvider)
        } catch (exc: Exception) {
            // A binding failure is only logged, and camera keeps whatever value it had before.
            Log.e("CameraController", "binding failed", exc)
        }
    }

    fun startCamera(
        lifecycleOwner: LifecycleOwner,
        internalCameraView: PreviewView,
        analyzer: ImageAnalysis.Analyzer?
    ) {
        mainExecutor = internalCameraView.context.mainExecutor
        // Real metrics give the full display size, including areas behind system bars.
        val metrics = DisplayMetrics().also { internalCameraView.display.getRealMetrics(it) }
        val crop = determineCrop(
            DisplayMetrics().apply {
                widthPixels = metrics.widthPixels
                heightPixels = metrics.heightPixels
            }
        )
        // Throws IllegalArgumentException before any camera work starts.
        require(lensFacing != CameraSelector.LENS_FACING_UNKNOWN) { "The specified lens facing is invalid." }
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        val cameraProviderFuture = ProcessCameraProvider.getInstance(internalCameraView.context)
        var analysisUseCase: ImageAnalysis? = null
        // With no analyzer, analysisUseCase stays null and bindCamera binds only preview and
        // capture.
        if (analyzer != null) {
            val useCase = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .setOutputImageRotationEnabled(true)
                .build()
            analysisUseCase = useCase
            // Attach the analyzer and its executor to the use case
            useCase.setAnalyzer(cameraExecutor, analyzer)
        }
        // Blocks until the provider future has completed
        val provider = cameraProviderFuture.get()
        cameraProvider = provider
        // Clears use cases from an earlier startCamera call, so a repeated start does not leave
        // old ones bound.
        provider.unbindAll()
        // Preview and capture get the same crop, so both follow the screen's aspect.
        preview = Preview.Builder().setTargetAspectRatio(crop).setTargetRotation(Surface.ROTATION_0).build()
        imageCapture = ImageCapture.Builder().setTargetAspectRatio(crop).setTargetRotation(Surface.ROTATION_0).build()
        // The future has already completed after get(), so this only posts bindCamera to the main
        // thread.
        cameraProviderFuture.addListener(
            { bindCamera(lifecycleOwner, internalCameraView, cameraSelector, analysisUseCase) }, mainExecutor
        )
    }

    // 0 when the screen is closer to 4:3, 1 when it is closer to 16:9
    private fun determineCrop(displayMetrics: DisplayMetrics): Int {
        // Longer side over shorter side makes the ratio independent of orientation, for example
        // 2400x1080 gives 2.22, which is 0.89 from 4:3 and 0.44 from 16:9, so 16:9 wins; an exact
        // tie picks 4:3.
        val (screenWidth, screenHeight) =
            with(displayMetrics) { maxOf(widthPixels, heightPixels) to minOf(widthPixels, heightPixels) }
        val ratio = screenWidth.toDouble() / screenHeight
        return if (abs(ratio - 1.3333333) <= abs(ratio - 1.777777))
            AspectRatio.RATIO_4_3
        else
            AspectRatio.RATIO_16_9
    }
}
