// Stand-in for datatransport's Uploader (its event store and client health store are private).
package scheduling

class EventUploader(@JvmField val store: Any, @JvmField val healthStore: Any)
