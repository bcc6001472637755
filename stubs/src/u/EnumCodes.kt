// Stand-in for R8's enum-unboxing ordinal helper: enum codes start at 1, ordinals at 0, and code 0 stands for null.
package u

object EnumCodes {
    @JvmStatic
    fun ordinal(code: Int): Int {
        if (code == 0) throw NullPointerException()
        return code - 1
    }
}
