// Stand-ins for an observable's state and its observer (origin not pinned): kind 18 of app.dispatch2.DispatchTask
// hands the one to the other.
package capture

class ObservedState(@JvmField val value: Any?)

fun interface StateObserver {
    fun onStateUpdate(state: ObservedState?)
}
