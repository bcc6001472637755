package org.tensorflow.lite

import events.EventRecord
import handlers.Handler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The org.tensorflow.lite helpers, name tables, runtime source ids and exception (ModelInterpreterImpl is tested with the ml area). */
class TfLiteHelpersTest {

    /**
     * Requires the block to throw exactly the given class. The AssertionError from the block's own
     * fail call is also caught, so a missing throw shows up as a class mismatch rather than as the
     * "no" message.
     */
    private fun fails(expected: Class<out Throwable>, block: () -> Unit) {
        try {
            block()
            fail("no ${expected.simpleName}")
        } catch (e: Throwable) {
            assertEquals(expected, e.javaClass)
        }
    }

    @Test
    fun dataTypeSizesAndNameTables() {
        // Codes 1 to 8 map to byte sizes. Codes 5 and 6, named STRING and BOOL in the table below,
        // give -1. Code 0 throws NullPointerException, and code 9 throws IllegalArgumentException
        // whose message names the type null.
        assertEquals(listOf(4, 4, 1, 8, -1, -1, 2, 1), (1..8).map { TfLiteHelpers.byteSize(it) })
        fails(NullPointerException::class.java) { TfLiteHelpers.byteSize(0) }
        try {
            TfLiteHelpers.byteSize(9)
            fail()
        } catch (e: IllegalArgumentException) {
            assertEquals("DataType error: DataType null is not supported yet", e.message)
        }
        // Code 9 has no entry, and its name comes back as the text "null" instead of a thrown
        // exception.
        assertEquals(listOf("FLOAT32", "INT32", "UINT8", "INT64", "STRING", "BOOL", "INT16", "INT8", "null"), (1..9).map { TfLiteHelpers.dataTypeName(it) })
        // Code 11 lies past the token table, so it also names as "null".
        assertEquals(listOf("BEGIN_ARRAY", "END_DOCUMENT", "null"), listOf(1, 10, 11).map { TfLiteHelpers.jsonTokenName(it) })
        assertEquals(listOf("FROM_APPLICATION_ONLY", "FROM_SYSTEM_ONLY", "PREFER_SYSTEM_OVER_APPLICATION"), (1..3).map { TfLiteHelpers.runtimeName(it) })
        // Each round trip shows that the code and name lookups are inverse for the listed names.
        // Lookups are case-sensitive, as "Surface" fails below.
        for (name in listOf("surface", "texture", "image")) assertEquals(name, TfLiteHelpers.renderModeName(TfLiteHelpers.renderModeCode(name)))
        for (name in listOf("opaque", "transparent")) assertEquals(name, TfLiteHelpers.transparencyModeName(TfLiteHelpers.transparencyModeCode(name)))
        // Unknown codes throw NullPointerException in these tables, unlike dataTypeName, which
        // returns "null".
        fails(NullPointerException::class.java) { TfLiteHelpers.runtimeName(4) }
        fails(NullPointerException::class.java) { TfLiteHelpers.renderModeName(0) }
        fails(NullPointerException::class.java) { TfLiteHelpers.transparencyModeName(3) }
        fails(IllegalArgumentException::class.java) { TfLiteHelpers.renderModeCode("Surface") }
        fails(IllegalArgumentException::class.java) { TfLiteHelpers.transparencyModeCode("clear") }
        fails(NullPointerException::class.java) { TfLiteHelpers.transparencyModeCode(null) }
    }

    @Test
    fun outlinedHelpers() {
        assertEquals(124, TfLiteHelpers.hashStep(3, 1, 31))
        assertEquals("abc", TfLiteHelpers.concat("a", "b", "c"))
        // The value is appended first and the closing value after it. A list is appended as its
        // toString, so "l" + "[1, 2]" + "]" gives "l[1, 2]]".
        assertEquals("n=5s", TfLiteHelpers.appendAndClose(StringBuilder("n="), 5L, "s"))
        assertEquals("l[1, 2]]", TfLiteHelpers.appendAndClose(StringBuilder("l"), listOf(1, 2), ']'))
        // Mixed arguments are appended in order, with an Int written as its decimal text: 7, "x",
        // "y" gives "x7y".
        assertEquals("x7y", TfLiteHelpers.builderOf(7, "x", "y").toString())
        assertEquals("pq", TfLiteHelpers.builderOf("p", "q").toString())

        val value = object : Handler {}
        val map = maps.MapUtils.singleEntryMap(String::class.java, value)
        val properties = TfLiteHelpers.unmodifiableCopy(map)
        // The source map is cleared after copying while the copy keeps its entry, so the copy does
        // not share storage with the source. Writing to the copy throws
        // UnsupportedOperationException.
        map.clear()
        assertEquals(mapOf(String::class.java to value), properties)
        fails(UnsupportedOperationException::class.java) { (properties as MutableMap<Any?, Any?>).clear() }

        var closed = 0
        // The resource is closed exactly once, and a null resource throws IllegalArgumentException
        // instead of being skipped.
        TfLiteHelpers.closeResource(AutoCloseable { closed++ })
        assertEquals(1, closed)
        fails(IllegalArgumentException::class.java) { TfLiteHelpers.closeResource(null) }
    }

    @Test
    fun failuresReachTheCallback() {
        val results = ArrayList<Result<Unit>>()
        val callback: (Result<Unit>) -> Unit = { results += it }
        // sendError and sendFailure each deliver one failed Result. createFailure gets no
        // callback, so only two results arrive from these three calls.
        TfLiteHelpers.sendError(callback, "channel-error", "Unable to establish connection", "details", "module")
        TfLiteHelpers.sendFailure(EventRecord("code", "message", null), "module", callback)
        TfLiteHelpers.createFailure("code", "message", "details")
        val errors = results.map { it.exceptionOrNull() as EventRecord }
        assertEquals(listOf("channel-error" to "Unable to establish connection", "code" to "message"), errors.map { it.code to it.message })
        // The details given to sendError reach the EventRecord, and the record passed to
        // sendFailure arrives with its own code and message.
        assertEquals("details", errors[0].details)
    }

    @Test
    fun runtimeSourcesAndException() {
        // The two runtime sources differ in namespace and title: application versus system.
        assertEquals("org.tensorflow.lite" to "application", RuntimeFromApplication.TFLITE.namespace to RuntimeFromApplication.TFLITE.title)
        assertEquals("com.google.android.gms.tflite" to "system", RuntimeFromSystem.TFLITE.namespace to RuntimeFromSystem.TFLITE.title)
        assertTrue(runCatching { throw c_2() }.exceptionOrNull() is RuntimeException)
    }
}
