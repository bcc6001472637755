// Stand-in for the Flutter embedding's BasicMessageChannel (not served on Maven Central).
package messages

import channel.JsonMessageCodec
import messaging.EngineMessenger

class MessageChannel(val messenger: EngineMessenger, val name: String, val codec: JsonMessageCodec, taskQueue: Any?)
