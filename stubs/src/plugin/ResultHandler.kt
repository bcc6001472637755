// Stand-in for the FlutterFire pigeon error helper (Flutter is not served): hands a failed result to the callback.
package plugin

object ResultHandler {
    @JvmStatic
    fun reportError(callback: (Result<Any?>) -> Unit, exception: Exception?) {
        callback(Result.failure(exception ?: IllegalStateException("Task failed without an exception")))
    }
}
