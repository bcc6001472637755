// Stand-in for the Flutter embedding's default channel handlers (not served on Maven Central). Kind 9 is the
// navigation channel's default handler, which accepts every call.
package callbacks

import channel.Call
import channel.CallHandler
import embedding.ReplyResult

class ChannelHandler(private val kind: Int) : CallHandler {
    override fun onMethodCall(call: Call, result: ReplyResult) {
        if (kind == 9) result.success(null) else result.notImplemented()
    }
}
