// Stand-in for a Pigeon-generated FlutterError (code, message, details) and the reply that hands a result to the
// waiting Kotlin callback.
package events

class EventRecord(@JvmField val code: String, message: String?, @JvmField val details: Any?) : Throwable(message)

object EventSink {
    /** Hands [encoded] (a boxed kotlin.Result) to [listener], a Kotlin callback `(Result<T>) -> Unit`. */
    @JvmStatic
    fun send(module: String, listener: Any, encoded: Any) {
        @Suppress("UNCHECKED_CAST")
        (listener as (Any) -> Unit)(encoded)
    }
}
