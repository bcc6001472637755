// Stand-in for the Flutter embedding's BasicMessageChannel.Reply (not served, obfuscated).
package gd

interface b_2 {
    fun m(reply: Any?)
}
