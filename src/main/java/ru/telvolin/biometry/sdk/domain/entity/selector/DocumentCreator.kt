/*
 * Rebuilds a Document from a Parcel, reading type first and then name, matching
 * Document.writeToParcel.
 */
package ru.telvolin.biometry.sdk.domain.entity.selector

import android.os.Parcel
import android.os.Parcelable

/**
 * сlass with creator of a document
 */
internal class DocumentCreator : Parcelable.Creator<Document> {

    override fun createFromParcel(parcel: Parcel): Document {
        // Argument order sets the read order, so swapping them would swap type and name.
        return Document(parcel.readString()!!, parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<Document?> {
        return arrayOfNulls(size)
    }

}
