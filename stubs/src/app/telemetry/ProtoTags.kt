// Stand-in for firebase-encoders-proto's @Protobuf annotation (ProtoTag) and its AtProtobuf implementation
// (ProtoTagImpl): the field's tag number, kept in a descriptor's property map.
package app.telemetry

import handlers.Handler

interface ProtoTag : Handler {
    fun tag(): Int
}

class ProtoTagImpl(private val tag: Int) : ProtoTag {
    override fun tag(): Int = tag
}
