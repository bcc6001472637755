package ru.telvolin.biometry.sdk.utils

import android.graphics.PointF
import android.util.DisplayMetrics
import android.util.Size
import android.view.MotionEvent

import androidx.camera.view.PreviewView
import androidx.lifecycle.a0_2

import b0.h1_2
import b0.i0_2
import b0.u0_2

import com.google.android.gms.internal.mlkit_vision_face_bundled.bb_2

import h0.b1_2
import h0.j1_2
import h0.k1_2
import h0.x0_2

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import k7.c5_2

import kotlin.math.abs

import vd.g0_2

/**
 * A lensFacing of -1 is rejected in startCamera before any camera is selected.
 */
internal class CameraController(val lensFacing: Int) {

    var camera: b0.i? = null
    var imageCapture: androidx.camera.core.c_2? = null
    var imageAnalysis: u0_2? = null
    lateinit var mainExecutor: Executor
    var cameraProvider: w0.f_2? = null
    /**
     * A single thread, so analyzer callbacks run one at a time and in order.
     */
    val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    val frameHolder = Utils()
    val imageLiveData = BitmapLiveData()
    val captureCallback = ImageCaptureCallback(this)

    fun startAnalyzer() {
        imageAnalysis?.I(cameraExecutor, captureCallback)
    }

    fun tapToFocus(previewView: PreviewView, e: MotionEvent) {
        previewView.meteringPointFactory.let {
            val pointFactory = it as x0.h
            val coordinates = floatArrayOf(e.x, e.y)
            // Map the touch position through the factory's transform, if it has one
            val surfacePoint = synchronized(pointFactory) {
                val transform = pointFactory.d
                if (transform == null) {
                    x0.h.e
                } else {
                    // mapPoints overwrites coordinates in place with the mapped values.
                    transform.mapPoints(coordinates)
                    PointF(coordinates[0], coordinates[1])
                }
            }
            val focusPoint = h1_2()
            focusPoint.a = surfacePoint.x
            focusPoint.b = surfacePoint.y
            focusPoint.c = it.a
            val action = b0.z_2(b0.z_2(focusPoint))
            // A tap before any camera is bound is ignored.
            val cameraControl = camera?.a() ?: return
            cameraControl.j(action)
        }
    }

    private fun bindCamera(
        lifecycleOwner: a0_2,
        internalCameraView: PreviewView,
        cameraSelector: b0.o_2,
        analysisUseCase: i0_2?
    ) {
        // A failed bind is caught here so it doesn't escape the future listener. On failure,
        // camera keeps its previous value.
        try {
            // The extra analysis use case is bound only when startCamera was given an analyzer.
            camera = if (analysisUseCase != null) {
                cameraProvider?.a(lifecycleOwner, cameraSelector, imageCapture, this.imageAnalysis, analysisUseCase)
            } else {
                cameraProvider?.a(lifecycleOwner, cameraSelector, imageCapture, this.imageAnalysis)
            }
            val analysisSize = this.imageAnalysis?.c() ?: Size(0, 0)
            val captureSize = imageCapture?.c() ?: Size(0, 0)
            val emptySize = Size(0, 0)
            analysisSize.toString()
            captureSize.toString()
            emptySize.toString()
            xb.a_2.h(*arrayOf<Any>())
            imageCapture?.F(internalCameraView.surfaceProvider)
        } catch (exc: Exception) {
            xb.a_2.g()
        }
    }

    fun startCamera(
        lifecycleOwner: a0_2,
        internalCameraView: PreviewView,
        analyzer: b0.d0_2?
    ) {
        // mainExecutor is lateinit, so nothing may read it before startCamera has run.
        mainExecutor = internalCameraView.context.mainExecutor
        val metrics = DisplayMetrics().also { internalCameraView.display.getRealMetrics(it) }
        val crop = determineCrop(
            DisplayMetrics().apply {
                widthPixels = metrics.widthPixels
                heightPixels = metrics.heightPixels
            }
        )
        xb.a_2.f(*arrayOf<Any>())
        xb.a_2.f()
        c5_2.f("The specified lens facing is invalid.", lensFacing != -1)
        val cameraSelector = b0.o_2(linkedSetOf(b1_2(lensFacing)))
        val context = internalCameraView.context
        // Reuse the pending initialisation future or start a new one
        val providerState = w0.f_2.b.a
        // Holding the lock means concurrent callers share a single initialisation future. Because
        // it is stored in providerState.b, later calls reuse it.
        val initFuture = synchronized(providerState.a) {
            (providerState.b as k0.d_2<*>?) ?: run {
                val cameraX = androidx.camera.core.b_2(context, null)
                val baseChain = k0.d_2.a(providerState.c as y8.b_2<*>)
                val initStep = ff.c_2(cameraX, 8)
                val initChain = k0.j_2.g(baseChain, g0_2(initStep, 7), bb_2.a())
                providerState.b = initChain
                val initCallback = t5.j_2(providerState, cameraX, context, 13)
                val callbackExecutor = bb_2.a()
                initChain.b(k0.i(0, initChain, initCallback), callbackExecutor)
                k0.j_2.d(initChain)
            }
        }
        val providerMapping = vd.d0_2(ib.o_2(7), 24)
        val directExecutor = bb_2.a()
        val cameraProviderFuture = k0.j_2.g(initFuture, k6.i(providerMapping, 23), directExecutor)
        var analysisUseCase: i0_2? = null
        // With no analyzer, analysisUseCase stays null and bindCamera binds only capture and
        // analysis.
        if (analyzer != null) {
            val useCase = b0.f0_2(0).run {
                b.n(h0.u0_2.b, 0)
                b.n(x0_2.g0, 1)
                b.n(h0.u0_2.g, true)
                val config = h0.u0_2(j1_2.i(b))
                x0_2.D(config)
                i0_2(config)
            }
            analysisUseCase = useCase
            val analyzerExecutor = Executors.newSingleThreadExecutor()
            // Attach the analyzer and its executor to the use case
            synchronized(useCase.q) {
                val analyzerHolder = useCase.r
                if (analyzerHolder != null) {
                    val wrappedAnalyzer = aa.e0_2(analyzer, 6)
                    synchronized(analyzerHolder.t) {
                        analyzerHolder.a = wrappedAnalyzer
                        analyzerHolder.g = analyzerExecutor
                    }
                }
                if (useCase.t == null) {
                    useCase.p()
                }
                useCase.s = analyzerExecutor
                useCase.t = analyzer
            }
        }
        // Blocks until the provider future has completed
        val provider = cameraProviderFuture.get() as w0.f_2?
        cameraProvider = provider
        // If the provider is null, bindCamera's provider calls return null and camera becomes
        // null.
        if (provider != null) {
            provider.a.e()
        }
        imageCapture =
            b0.j1_2(0).run {
                // Capture and analysis get the same crop, so both follow the screen's aspect.
                b.n(x0_2.g0, crop)
                b.n(x0_2.h0_3, 0)
                b.n(x0_2.i0, 0)
                val config = k1_2(j1_2.i(b))
                x0_2.D(config)
                androidx.camera.core.c_2(config).also { it.r = androidx.camera.core.c_2.y }
            }
        imageAnalysis =
            b0.f0_2(1).run {
                b.n(x0_2.g0, crop)
                b.n(x0_2.h0_3, 0)
                c()
            }
        // Binding runs on the main executor, after the use cases above have been assigned.
        cameraProviderFuture.b(
            { bindCamera(lifecycleOwner, internalCameraView, cameraSelector, analysisUseCase) }, mainExecutor
        )
    }

    // 0 when the screen is closer to 4:3, 1 when it is closer to 16:9
    private fun determineCrop(displayMetrics: DisplayMetrics): Int {
        // Taking the longer side over the shorter one makes the result the same in either
        // orientation.
        val (screenWidth, screenHeight) =
            with(displayMetrics) { maxOf(widthPixels, heightPixels) to minOf(widthPixels, heightPixels) }
        val ratio = screenWidth.toDouble() / screenHeight
        // For example, 2400x1080 gives 2.22, which is nearer 1.78, so the result is 1. 1024x768
        // gives 1.33, so the result is 0. An exact tie picks 0.
        return if (abs(ratio - 1.3333333) <= abs(ratio - 1.777777))
            0
        else
            1
    }
}
