// Stand-in for the AppMetrica Flutter plugin's Pigeon channel handlers (not served on Maven Central): each `a`
// calls its API with the message's arguments and replies with the result, or with the error.
package io.appmetrica.analytics.flutter.pigeon

class Pigeon {
    open class Handler(private val api: (List<Any?>?) -> Any?) {
        fun handle(message: Any?, reply: fd.k_2) {
            val wrapped = try {
                listOf(api(message as List<Any?>?))
            } catch (e: Exception) {
                listOf(e.javaClass.simpleName, e.message, null)
            }
            reply.a(wrapped)
        }
    }

    class AppMetricaConfigConverterPigeon(api: (List<Any?>?) -> Any?) : Handler(api) {
        companion object {
            @JvmStatic
            fun a(self: AppMetricaConfigConverterPigeon, message: Any?, reply: fd.k_2) = self.handle(message, reply)
        }
    }

    class AppMetricaLibraryAdapterPigeon(api: (List<Any?>?) -> Any?) : Handler(api) {
        companion object {
            @JvmStatic
            fun a(self: AppMetricaLibraryAdapterPigeon, message: Any?, reply: fd.k_2) = self.handle(message, reply)
        }
    }

    class InitialDeepLinkHolderPigeon(api: (List<Any?>?) -> Any?) : Handler(api) {
        companion object {
            @JvmStatic
            fun a(self: InitialDeepLinkHolderPigeon, message: Any?, reply: fd.k_2) = self.handle(message, reply)
        }
    }
}
