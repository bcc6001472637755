// Stand-in for the Flutter embedding's SensitiveContentChannel (not served on Maven Central): holds its handler.
package sensitivity

class SensitivityBinding(@JvmField val controller: Any?)
