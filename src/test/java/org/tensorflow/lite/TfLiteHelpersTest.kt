package org.tensorflow.lite

import events.EventRecord
import handlers.Handler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** L2: the org.tensorflow.lite helpers, name tables, runtime source ids and exception (f_2 is tested with the ml area). */
class TfLiteHelpersTest {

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
        assertEquals(listOf(4, 4, 1, 8, -1, -1, 2, 1), (1..8).map { a_2.a(it) })
        fails(NullPointerException::class.java) { a_2.a(0) }
        try {
            a_2.a(9)
            fail()
        } catch (e: IllegalArgumentException) {
            assertEquals("DataType error: DataType null is not supported yet", e.message)
        }
        assertEquals(listOf("FLOAT32", "INT32", "UINT8", "INT64", "STRING", "BOOL", "INT16", "INT8", "null"), (1..9).map { a_2.q(it) })
        assertEquals(listOf("BEGIN_ARRAY", "END_DOCUMENT", "null"), listOf(1, 10, 11).map { a_2.r(it) })
        assertEquals(listOf("FROM_APPLICATION_ONLY", "FROM_SYSTEM_ONLY", "PREFER_SYSTEM_OVER_APPLICATION"), (1..3).map { a_2.n(it) })
        for (name in listOf("surface", "texture", "image")) assertEquals(name, a_2.o(a_2.s(name)))
        for (name in listOf("opaque", "transparent")) assertEquals(name, a_2.p(a_2.t(name)))
        fails(NullPointerException::class.java) { a_2.n(4) }
        fails(NullPointerException::class.java) { a_2.o(0) }
        fails(NullPointerException::class.java) { a_2.p(3) }
        fails(IllegalArgumentException::class.java) { a_2.s("Surface") }
        fails(IllegalArgumentException::class.java) { a_2.t("clear") }
        fails(NullPointerException::class.java) { a_2.t(null) }
    }

    @Test
    fun outlinedHelpers() {
        assertEquals(124, a_2.b(3, 1, 31))
        assertEquals("abc", a_2.c("a", "b", "c"))
        assertEquals("n=5s", a_2.d(StringBuilder("n="), 5L, "s"))
        assertEquals("l[1, 2]]", a_2.e(StringBuilder("l"), listOf(1, 2), ']'))
        assertEquals("x7y", a_2.f(7, "x", "y").toString())
        assertEquals("pq", a_2.g("p", "q").toString())

        val value = object : Handler {}
        val map = maps.MapUtils.singleEntryMap(String::class.java, value)
        val properties = a_2.i(map)
        map.clear()
        assertEquals(mapOf(String::class.java to value), properties)
        fails(UnsupportedOperationException::class.java) { (properties as MutableMap<Any?, Any?>).clear() }

        var closed = 0
        a_2.j(AutoCloseable { closed++ })
        assertEquals(1, closed)
        fails(IllegalArgumentException::class.java) { a_2.j(null) }
    }

    @Test
    fun failuresReachTheCallback() {
        val results = ArrayList<Result<Unit>>()
        val callback: (Result<Unit>) -> Unit = { results += it }
        a_2.k(callback, "channel-error", "Unable to establish connection", "details", "module")
        a_2.m(EventRecord("code", "message", null), "module", callback)
        a_2.l("tag", "level", "message")
        val errors = results.map { it.exceptionOrNull() as EventRecord }
        assertEquals(listOf("channel-error" to "Unable to establish connection", "code" to "message"), errors.map { it.code to it.message })
        assertEquals("details", errors[0].details)
    }

    @Test
    fun runtimeSourcesAndException() {
        assertEquals("org.tensorflow.lite" to "application", g_2.a.namespace to g_2.a.title)
        assertEquals("com.google.android.gms.tflite" to "system", h.a.namespace to h.a.title)
        assertTrue(runCatching { throw c_2() }.exceptionOrNull() is RuntimeException)
    }
}
