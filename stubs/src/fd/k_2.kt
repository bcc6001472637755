// Stand-in for the Flutter embedding's reply callback handed to a message handler (not served, obfuscated).
package fd

fun interface k_2 {
    fun a(reply: Any?)
}
