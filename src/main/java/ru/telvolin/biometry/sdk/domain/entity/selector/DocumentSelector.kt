package ru.telvolin.biometry.sdk.domain.entity.selector

import android.os.Parcel
import android.os.Parcelable

/**
 * an object of a document selector that defines which country's which document types are supported
 *
 * @param countries a list of the countries and their document types
 * @param documents a document map & describe their types and names
 * @param allowedDocuments a map of allowed document types
 */
data class DocumentSelector(
    val countries: List<DocumentCountry>,
    val documents: Map<String, Document>,
    val allowedDocuments: Map<String, List<String>>
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentSelector> = DocumentSelectorCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Layout is country count and countries, then document count and key-type-name triples,
        // then allowed count and key-list pairs. DocumentSelectorCreator reads this exact order.
        out.writeInt(countries.size)
        countries.forEach { it.writeToParcel(out, flags) }

        out.writeInt(documents.size)
        documents.forEach {
            out.writeString(it.key)
            // Document fields are written inline rather than through Document.writeToParcel, so
            // both places must keep the type-then-name order.
            out.writeString(it.value.type)
            out.writeString(it.value.name)
        }

        out.writeInt(allowedDocuments.size)
        allowedDocuments.forEach { out.writeString(it.key); out.writeStringList(it.value) }
    }

}
