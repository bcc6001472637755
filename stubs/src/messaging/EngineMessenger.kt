// Stand-in for the Flutter embedding's DartExecutor (not served on Maven Central): a messenger of the engine.
package messaging

import channel.MessageTransport

interface EngineMessenger : MessageTransport
