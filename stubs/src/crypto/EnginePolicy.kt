// Stand-in for Tink's EngineFactory.Policy (package-private): picks the provider an engine is made with.
package crypto

interface EnginePolicy {
    fun getEngine(algorithm: String): Any?
}
