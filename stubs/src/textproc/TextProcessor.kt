// Stand-in for the Flutter embedding's ProcessTextChannel.ProcessTextMethodHandler (not served on Maven Central).
package textproc

import embedding.ReplyResult

interface TextProcessor {
    fun queryTextActions(): Any?
    fun processTextAction(id: String, text: String, readOnly: Boolean, result: ReplyResult)
}
