// Stand-in for a value source of an unidentified service assembly.
package sources

interface ValueSource
