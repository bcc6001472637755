// Stand-in for the Flutter embedding's method channels (MethodCall, MethodCallHandler, MethodChannel, BinaryMessenger
// and the codecs), which are not served on Maven Central.
package channel

import embedding.ReplyResult

class Call(@JvmField val method: String, @JvmField val arguments: Any?)

interface CallHandler {
    fun onMethodCall(call: Call, result: ReplyResult)
}

/** The messenger routes the calls sent on a channel name to the handler set for it. */
interface MessageTransport {
    fun setMessageHandler(channel: String, handler: CallHandler?)
}

class CallChannel(private val messenger: MessageTransport, private val name: String, codec: Any, taskQueue: Any?) {
    fun setHandler(handler: CallHandler?) = messenger.setMessageHandler(name, handler)
}

class JsonCallCodec private constructor() {
    companion object { @JvmField val INSTANCE = JsonCallCodec() }
}

class StandardCallCodec private constructor() {
    companion object { @JvmField val INSTANCE = StandardCallCodec() }
}

class JsonMessageCodec private constructor() {
    companion object { @JvmField val INSTANCE = JsonMessageCodec() }
}
