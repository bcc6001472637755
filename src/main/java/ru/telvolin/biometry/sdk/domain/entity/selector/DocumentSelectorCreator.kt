/*
 * Rebuilds a DocumentSelector from a Parcel written by DocumentSelector.writeToParcel. Three
 * count-prefixed sections are read in write order: countries, documents, then allowed documents.
 * Each read advances the parcel, so the sections must keep this order.
 */
package ru.telvolin.biometry.sdk.domain.entity.selector

import android.os.Parcel
import android.os.Parcelable

/**
 * сlass with creator of a selector of documents
 */
internal class DocumentSelectorCreator : Parcelable.Creator<DocumentSelector> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(parcel: Parcel): DocumentSelector {
        // Each country is read whole by DocumentCountry.CREATOR, which consumes code, name and
        // type list.
        val countries = arrayListOf<DocumentCountry>().apply {
            repeat(parcel.readInt()) {
                add(DocumentCountry.CREATOR.createFromParcel(parcel))
            }
        }

        // keys and values are taken as read, nulls included
        val documents = linkedMapOf<String?, Document>().apply {
            // Each entry reads a key, then two strings through Document.CREATOR, matching the key,
            // type and name written per entry.
            val count = parcel.readInt()
            repeat(count) {
                put(
                    parcel.readString(),
                    Document.CREATOR.createFromParcel(parcel)
                )
            }
        }

        // Each entry is a key followed by a string list.
        val allowedDocuments = linkedMapOf<String?, List<String>?>().apply {
            val count = parcel.readInt()
            repeat(count) {
                put(parcel.readString(), parcel.createStringArrayList())
            }
        }

        // The casts drop the nullable key and value types without checking any entry.
        return DocumentSelector(
            countries,
            documents as Map<String, Document>,
            allowedDocuments as Map<String, List<String>>
        )
    }

    override fun newArray(size: Int): Array<DocumentSelector?> {
        return arrayOfNulls(size)
    }

}
