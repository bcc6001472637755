// Stand-in for the Flutter embedding's OnKeyEventHandledCallback (not served, obfuscated).
package ca

fun interface i {
    fun k(handled: Boolean)
}
