// Stand-in for kotlinx.coroutines' completion-handler node (obfuscated): runs the handler with the cause.
package xe

class q0_2(private val handler: (Throwable?) -> Unit, val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = handler(cause)
}
