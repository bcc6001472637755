// Stand-in for a batch receiver (origin not pinned): kind 0 of app.dispatch2.DispatchTask hands it a batch.
package batch

fun interface BatchReceiver {
    fun receive(batch: ArrayList<Any?>?)
}
