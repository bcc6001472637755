/*
 * Checks that MetricsEventEncoder writes a MetricsEvent into an ObjectEncoderContext one field at
 * a time, and how both encoders fail on bad arguments. Recorder is the context: it appends each
 * descriptor and value pair in call order and can throw IOException once it holds a set number of
 * fields. tag reads the ProtoTag kept in a descriptor's properties, so the tests can check both
 * the names and the numbers of the fields written.
 */
package app.telemetry

import java.io.IOException
import na.FieldDescriptor
import na.ObjectEncoderContext
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

/** The telemetry encoders write through an encoder context. */
class EventEncodersTest {

    /**
     * A failAt of -1 never equals a list size, so the default recorder never throws. With failAt =
     * 2 the third write throws before anything is stored.
     */
    private class Recorder(private val failAt: Int = -1) : ObjectEncoderContext {
        val fields = ArrayList<Pair<FieldDescriptor, Any?>>()
        override fun a(descriptor: FieldDescriptor, value: Any?): ObjectEncoderContext {
            if (fields.size == failAt) throw IOException("full")
            fields += descriptor to value
            return this
        }
    }

    /**
     * Looks up the ProtoTag instance stored under its own class in the descriptor's properties map
     * and returns its tag number.
     */
    private fun tag(descriptor: FieldDescriptor) = (descriptor.properties[ProtoTag::class.java] as ProtoTag).tag()

    @Test
    fun metricsEventWritesEveryDescriptorInOrder() {
        val event = MetricsEvent().apply {
            systemInfo = "system"; eventName = "event"; clientType = "client"
            onDeviceFaceDetectionLogEvent = "detect"; onDeviceFaceLoadLogEvent = "load"; aggregatedOnDeviceFaceDetectionLogEvent = "aggregated"
        }
        val recorder = Recorder()
        MetricsEventEncoder.instance.a(event, recorder)
        val fields = recorder.fields
        // 76 comes from tags 1 through 79 minus the three missing tags 38, 41 and 43. The set
        // check below also has 76 distinct tags, so each tag is written exactly once.
        assertEquals(76, fields.size)
        assertEquals(listOf("systemInfo", "eventName", "isThickClient", "clientType"), fields.take(4).map { it.first.name })
        // Write order follows the encoder, not tag number: tags 1 and 2 are followed by 37 and 61.
        assertEquals(listOf(1, 2, 37, 61), fields.take(4).map { tag(it.first) })
        assertEquals((1..79).toSet() - setOf(38, 41, 43), fields.map { tag(it.first) }.toSet())
        // Only the six properties set on the event carry non-null values, and every other field is
        // still written with null. Filtering out nulls therefore leaves exactly these six.
        assertEquals(
            mapOf("systemInfo" to "system", "eventName" to "event", "clientType" to "client", "onDeviceFaceDetectionLogEvent" to "detect",
                "onDeviceFaceLoadLogEvent" to "load", "aggregatedOnDeviceFaceDetectionLogEvent" to "aggregated"),
            fields.filter { it.second != null }.associate { it.first.name to it.second })
        assertEquals("smartReplyOptionalModuleLogEvent", fields.last().first.name)
    }

    @Test
    fun encoderErrors() {
        val failing = Recorder(failAt = 2)
        try {
            // An empty MetricsEvent is enough here, because the failure depends only on how many
            // writes have happened.
            MetricsEventEncoder.instance.a(MetricsEvent(), failing)
            fail()
        } catch (e: IOException) {
            // The IOException leaves the encoder after two stored writes, so nothing is written
            // after the failing call.
            assertEquals(2, failing.fields.size)
        }
        // Each triple holds an object, a context and the exact exception class expected. A null
        // event gives NullPointerException, and a wrong type in either position gives
        // ClassCastException.
        for ((obj, ctx, error) in listOf(
            Triple(null, Recorder(), NullPointerException::class.java),
            Triple("event", Recorder(), ClassCastException::class.java),
            Triple(MetricsEvent(), "context", ClassCastException::class.java))) {
            // Comparing javaClass requires the exact class, not a subclass. The AssertionError
            // from fail() is not a RuntimeException, so it escapes this catch and fails the test.
            try { MetricsEventEncoder.instance.a(obj, ctx); fail() } catch (e: RuntimeException) { assertEquals(error, e.javaClass) }
        }
        // A null object with a Recorder gives NullPointerException, but a null object with a
        // String context gives ClassCastException. So the context is cast before the object is
        // used.
        for ((obj, ctx, error) in listOf(
            Triple(null, Recorder(), NullPointerException::class.java),
            Triple(Any(), Recorder(), ClassCastException::class.java),
            Triple(null, "context", ClassCastException::class.java))) {
            try { DefaultEventEncoder.instance.a(obj, ctx); fail() } catch (e: RuntimeException) { assertEquals(error, e.javaClass) }
        }
    }
}
