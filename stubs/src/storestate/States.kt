// Stand-in for DataStore's cache states (UnInitialized, Data, ReadException, Final), which are Kotlin-internal.
package storestate

abstract class State<T>(@JvmField val version: Int)

class InitialState private constructor() : State<Any?>(-1) {
    companion object { @JvmField val INSTANCE = InitialState() }
}

class VersionedState<T>(@JvmField val value: T, version: Int) : State<T>(version)

class FailedState<T>(@JvmField val readException: Throwable, version: Int) : State<T>(version)

class FinalState<T>(@JvmField val finalException: Throwable) : State<T>(Int.MAX_VALUE)
