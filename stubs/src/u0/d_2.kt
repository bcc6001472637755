// Stand-in for the Flutter embedding's KeyEventChannel response handler (not served, obfuscated): `b` is the
// callback told whether the event was handled.
package u0

class d_2(@JvmField val b: Any)
