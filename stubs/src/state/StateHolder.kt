// Stand-in for a state holder (origin not pinned): kind 14 of app.dispatch2.DispatchTask pushes its value on.
package state

class StateHolder(@JvmField var value: Any?)
