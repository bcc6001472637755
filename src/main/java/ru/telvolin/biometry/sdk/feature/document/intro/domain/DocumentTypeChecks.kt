/*
 * True only for Passport and RussianForeignPassport; any other type gives false.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.domain

object DocumentTypeChecks {
    @JvmStatic
    fun isPassportType(type: DocumentType): Boolean =
        DocumentType.entries.filter { it === DocumentType.Passport || it === DocumentType.RussianForeignPassport }.contains(type)
}
