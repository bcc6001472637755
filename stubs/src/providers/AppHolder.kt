// Stand-in for a Firebase component's holder of its FirebaseApp.
package providers

class AppHolder(@JvmField val app: Any?)
