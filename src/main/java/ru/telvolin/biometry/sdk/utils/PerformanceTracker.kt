/*
 * Runs an operation, records how long it took under a name and returns its result.
 */
package ru.telvolin.biometry.sdk.utils

class PerformanceTracker(
    tag: String
) {

    private val timings = mutableMapOf<String, Int>()

    fun <T> measure(name: String, operation: () -> T): T {

        val start = System.nanoTime()
        val result = operation()
        val end = System.nanoTime()
        // Nanoseconds are divided by 1000 twice with truncation, so 2,500,000 ns is stored as 2; a
        // repeated name replaces the earlier entry.
        timings += name to ((end - start) / 1000 / 1000).toInt()
        return result
    }
}
