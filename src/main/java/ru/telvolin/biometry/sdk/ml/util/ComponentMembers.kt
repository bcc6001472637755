package ru.telvolin.biometry.sdk.ml.util

/**
 * Буфер обхода в ширину: номера точек и их количество
 */
class ComponentMembers(capacity: Int) {
    @JvmField
    val members = IntArray(capacity)

    @JvmField
    var size = 0
}
