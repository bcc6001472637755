/*
 * Finds a DocumentType by entry name ignoring case, or null.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.domain

object DocumentTypeFinder {
    fun findByName(name: String): DocumentType? {
        return DocumentType.entries.find { it.name.lowercase() == name.lowercase() }
    }
}
