// Stand-in for firebase-encoders' FieldDescriptor, ObjectEncoder and ObjectEncoderContext, whose descriptor
// constructor is private.
package na

import java.io.IOException

class FieldDescriptor(@JvmField val name: String, @JvmField val properties: Map<*, *>)

interface ObjectEncoder {
    @Throws(IOException::class)
    fun a(value: Any?, context: Any?)
}

interface ObjectEncoderContext {
    @Throws(IOException::class)
    fun a(descriptor: FieldDescriptor, value: Any?): ObjectEncoderContext
}
