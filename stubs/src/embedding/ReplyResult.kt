// Stand-in for the Flutter embedding's MethodChannel.Result (not served on Maven Central).
package embedding

interface ReplyResult {
    fun success(result: Any?)
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    fun notImplemented()
}
