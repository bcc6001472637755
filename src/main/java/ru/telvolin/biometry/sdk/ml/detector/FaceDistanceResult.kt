/*
 * Face distance in three classes: ordinal 0 is Near, 2 is Far.
 */
package ru.telvolin.biometry.sdk.ml.detector

enum class FaceDistanceResult {
    Near,
    Mid,
    Far
}
