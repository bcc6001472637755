// Stand-in for the Flutter embedding's BasicMessageChannel.MessageHandler (not served, obfuscated).
package gd

interface c_2 {
    fun k(message: Any?, reply: fd.k_2)
}
