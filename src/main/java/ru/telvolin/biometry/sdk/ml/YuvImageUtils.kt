/*
 * Rearranges YUV 4:2:0 bytes laid out as a full luma plane followed by one interleaved chroma pair
 * per 2×2 pixel block. cropImageToBytes builds such an array from the planes of a camera frame.
 * rotateYuv420 reads exactly that layout, so a cropped frame can be passed straight to it with the
 * crop's width and height. Neither function keeps state between calls.
 */
package ru.telvolin.biometry.sdk.ml

import android.graphics.ImageFormat
import android.graphics.Rect
import androidx.camera.core.ImageProxy

object YuvImageUtils {
    /**
     * Each pixel is written to its turned position in a new array of the same size. For 90, (i, j)
     * lands at (height - j - 1, i) in a height-wide image; for 180, at (width - i - 1, height - j
     * - 1); for 270, at (j, width - i - 1).
     */
    fun rotateYuv420(yuv: ByteArray, width: Int, height: Int, rotation: Int): ByteArray {
        if (rotation == 0) return yuv
        // Together with the early return, this accepts only 0, 90, 180 and 270.
        require(rotation % 90 == 0 && rotation in 90 until 271) { "0 <= rotation < 360, rotation % 90 == 0" }

        val output = ByteArray(yuv.size)
        val size = width * height
        val swap = rotation % 180 != 0
        val xflip = rotation % 270 != 0
        val yflip = rotation >= 180

        for (j in 0 until height) {
            for (i in 0 until width) {
                val yIn = j * width + i
                // Clearing the lowest bit of i lets two neighbouring columns share one chroma
                // pair, and j shr 1 lets two rows share one chroma row, so each pair is read for
                // four luma pixels.
                val uIn = size + (j shr 1) * width + (i and -2)
                val vIn = uIn + 1

                val wOut = if (swap) height else width
                val hOut = if (swap) width else height
                val iSwapped = if (swap) j else i
                val jSwapped = if (swap) i else j
                val iOut = if (xflip) wOut - iSwapped - 1 else iSwapped
                val jOut = if (yflip) hOut - jSwapped - 1 else jSwapped

                val yOut = jOut * wOut + iOut
                val uOut = size + (jOut shr 1) * wOut + (iOut and -2)
                val vOut = uOut + 1

                output[yOut] = yuv[yIn].toUByte().toByte()
                output[uOut] = yuv[uIn].toUByte().toByte()
                output[vOut] = yuv[vIn].toUByte().toByte()
            }
        }
        return output
    }

    // Copies the cropped planes: Y first, then V and U interleaved
    fun cropImageToBytes(image: ImageProxy, rect: Rect): ByteArray {
        val format = image.format
        val width = rect.width()
        val height = rect.height()
        val planes = image.planes
        // For a 4:2:0 format that reports 12 bits per pixel, a 4×2 crop gives 12 bytes: 8 of luma
        // and 4 of chroma.
        val data = ByteArray((width * height * ImageFormat.getBitsPerPixel(format)) / 8)
        // Scratch row for strided copies, sized by the luma row stride and reused for the chroma
        // planes.
        val rowData = ByteArray(planes[0].rowStride)

        var channelOffset = 0
        var outputStride = 1

        for (i in planes.indices) {
            when (i) {
                0 -> { channelOffset = 0; outputStride = 1 }
                // With a 4×2 crop the interleaved area starts at byte 8: this plane fills the odd
                // bytes 9 and 11, and plane 2 fills the even bytes 8 and 10.
                1 -> { channelOffset = width * height + 1; outputStride = 2 }
                2 -> { channelOffset = width * height; outputStride = 2 }
            }

            val buffer = planes[i].buffer
            val rowStride = planes[i].rowStride
            val pixelStride = planes[i].pixelStride
            // Chroma planes halve the width, height and crop origin, so an odd left or top is
            // rounded down on those planes.
            val shift = if (i == 0) 0 else 1

            val w = width shr shift
            val h = height shr shift
            val topOffset = (rect.top shr shift) * rowStride + (rect.left shr shift) * pixelStride
            buffer.position(topOffset)

            var bytesToCopy = 0
            for (row in 0 until h) {
                // Only the luma plane can take the bulk copy, because the chroma output stride is
                // always 2.
                if (pixelStride == 1 && outputStride == 1) {
                    bytesToCopy = w
                    buffer.get(data, channelOffset, bytesToCopy)
                    channelOffset += w
                } else {
                    // Reads up to and including the last sample of the row rather than a full
                    // pixelStride past it; w 4 with pixelStride 2 gives 7 bytes.
                    bytesToCopy = (w - 1) * pixelStride + 1
                    buffer.get(rowData, 0, bytesToCopy)
                    for (c in 0 until w) {
                        data[channelOffset] = rowData[c * pixelStride]
                        channelOffset += outputStride
                    }
                }
                // Skips the rest of the row stride before the next row; after the last row no
                // further position is needed.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - bytesToCopy)
                }
            }
        }

        return data
    }
}
