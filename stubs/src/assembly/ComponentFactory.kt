// Stand-in for a no-argument component factory of a DI graph.
package assembly

interface ComponentFactory {
    fun create(): Any?
}
