/*
 * Handles in-memory captures for CameraController: decodes the first plane's compressed bytes,
 * turns the bitmap upright by the frame's reported rotation and posts the result to the
 * controller's imageLiveData.
 */
package ru.telvolin.biometry.sdk.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy

internal class ImageCaptureCallback(val controller: CameraController) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        val imageLiveData = controller.imageLiveData
        // Decode the first plane's bytes and rotate the bitmap by the frame's rotation
        val buffer = image.planes[0].buffer
        val remaining = buffer.remaining()
        val bytes = ByteArray(remaining)
        buffer.get(bytes)
        val rotationDegrees = image.imageInfo.rotationDegrees
        // If the bytes cannot be decoded, null is posted.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, remaining)?.let {
            val matrix = Matrix()
            matrix.postScale(1.0f, 1.0f, it.width / 2.0f, it.height / 2.0f)
            // The rotation comes from the capture metadata, so a 90-degree frame turns the width
            // and height around.
            matrix.postRotate(rotationDegrees.toFloat())
            Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
        }
        imageLiveData.postValue(bitmap)
        // Closing hands the buffer back to ImageCapture, so further captures can be delivered.
        image.close()
    }

}
