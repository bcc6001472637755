// Stand-in for kotlin.Result boxing (Result.box-impl, not callable from Java by name).
package encoding

object EventEncoder {
    @JvmStatic
    fun encode(value: Any?): Any = Result.success(value)
}
