// Stand-in for the Flutter embedding's KeyboardChannel handler (not served on Maven Central). Its target keeps no
// keyboard state, so no call has an answer.
package bridge

import channel.Call
import channel.CallHandler
import embedding.ReplyResult

class ChannelBridge(@JvmField val target: Any?) : CallHandler {
    override fun onMethodCall(call: Call, result: ReplyResult) = result.notImplemented()
}
