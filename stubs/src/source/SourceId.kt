// Stand-in for TensorFlowLite.PossiblyAvailableRuntime (package-private): a runtime source, found when its
// namespace holds an InterpreterFactoryImpl class.
package source

class SourceId(@JvmField val namespace: String, @JvmField val title: String) {
    val isAvailable: Boolean
        get() = runCatching { Class.forName("$namespace.InterpreterFactoryImpl") }.isSuccess
}
