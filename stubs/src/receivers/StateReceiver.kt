// Stand-in for a state receiver (origin not pinned): kind 14 of app.dispatch2.DispatchTask pushes a held state to it.
package receivers

fun interface StateReceiver {
    fun receiveState(state: Any?)
}
