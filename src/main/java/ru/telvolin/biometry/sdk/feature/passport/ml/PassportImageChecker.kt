/*
 * Turns one bitmap into passport landmarks and pass/fail flags by running a TensorFlow Lite model
 * loaded from assets. checkBitmap fits the image into a 288 by 416 bordered frame and normalizes
 * it into the float input array. It then runs the interpreter into the output buffer and passes
 * that buffer, with the fit's scales and offsets, to PassportLandmarkAligner, which returns
 * screen-space points. Those points go to three checkers built from the real screen size. The
 * input array, output buffer and aligner keep state that every call reuses, so calls on one
 * instance must not overlap.
 */
package ru.telvolin.biometry.sdk.feature.passport.ml

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import java.nio.FloatBuffer
import kotlin.math.max
import org.tensorflow.lite.ModelInterpreterImpl
import ru.telvolin.biometry.sdk.extensions.getRealScreenBounds
import ru.telvolin.biometry.sdk.ml.AssetModelLoader
import ru.telvolin.biometry.sdk.ml.ConnectedComponentsScaler
import ru.telvolin.biometry.sdk.ml.FaceMeshGraph
import ru.telvolin.biometry.sdk.ml.detector.FacePositionChecker
import ru.telvolin.biometry.sdk.ml.detector.ImageBoundsChecker
import ru.telvolin.biometry.sdk.ml.detector.PoseStabilityTracker
import ru.telvolin.biometry.sdk.ml.img.ImageTransformer

internal class PassportImageChecker(context: Context) {

    private val imageConverter: ImageTransformer = ImageTransformer(context)
    private val landmarkAligner: PassportLandmarkAligner = PassportLandmarkAligner(FaceMeshGraph(), ConnectedComponentsScaler())

    private val screenBounds: Rect = context.getRealScreenBounds()
    private val interpreter: ModelInterpreterImpl = AssetModelLoader.loadModel(context, "t234_tflite_fixed_input.tflite")
    /**
     * Three floats per pixel of a frame 288 wide and 416 high; must match the desiredWidth and
     * desiredHeight passed to fitToFrame.
     */
    private val inputBuffer: FloatArray = FloatArray(288 * 416 * 3)
    /**
     * Holds 2808 floats, the same as 18 by 26 cells of 6 floats each; 288 / 16 = 18 and 416 / 16 =
     * 26 match the 16-pixel cell spacing and 6-float stride that PassportLandmarkAligner reads.
     */
    private val outputBuffer: FloatBuffer = FloatBuffer.allocate(26 * 36 * 3)

    private val fitChecker = ImageBoundsChecker(screenBounds.width(), screenBounds.height())
    private val widthChecker = FacePositionChecker(screenBounds.width())
    private val heightChecker = PoseStabilityTracker(screenBounds.height())

    fun checkBitmap(image: Bitmap): PassportCheckResult {
        val startTime = System.currentTimeMillis()
        val scaleImageResult = imageConverter.fitToFrame(
            bitmap = image,
            desiredWidth = 288,
            desiredHeight = 416,
            offset = 64,
            customRect = null
        )
        val borderBitmap = scaleImageResult.borderedBitmap
        // Resets position and limit without erasing the contents; the aligner later reads the
        // backing array directly, not through the position.
        outputBuffer.clear()
        imageConverter.normalizeToFloats(inputBuffer, borderBitmap)
        val inputBuffer = FloatBuffer.wrap(inputBuffer)
        interpreter.run(inputBuffer, outputBuffer)

        val findPointResult = landmarkAligner.alignLandmarks(
            scaleToScreenX = scaleImageResult.scaleToScreenX,
            scaleToScreenY = scaleImageResult.scaleToScreenY,
            xOffset = scaleImageResult.xOffset,
            yOffset = scaleImageResult.yOffset,
            buffer = outputBuffer
        )
        // Processing rate of this call rather than of the camera: 40 ms elapsed gives 1000 / 40 =
        // 25, and the max with 1 keeps a 0 ms run from dividing by zero, giving 1000.
        val frameRate = (1000 / max(1L, System.currentTimeMillis() - startTime)).toInt()
        return PassportCheckResult(
            points = findPointResult.points,
            fitPointInFrame = findPointResult.pointsFitted,
            fitPointsInRect = fitChecker.allPointsInside(points = findPointResult.points),
            heightOk = heightChecker.checkStability(
                points = findPointResult.points,
                considerEyes = findPointResult.cornersFitted,
                considerFace = findPointResult.bodyRegionFitted,
                frameRate = frameRate,
            ),
            widthOk = widthChecker.isWithinFrame(findPointResult.points)
        )
    }
    
}
