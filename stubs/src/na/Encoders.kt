// Stand-in for firebase-encoders' FieldDescriptor (na.c_2), ObjectEncoder (na.d_2) and ObjectEncoderContext (na.e_2).
package na

import java.io.IOException

class c_2(@JvmField val name: String, @JvmField val properties: Map<*, *>)

interface d_2 {
    @Throws(IOException::class)
    fun a(obj: Any?, obj2: Any?)
}

interface e_2 {
    @Throws(IOException::class)
    fun a(descriptor: c_2, value: Any?): e_2
}
