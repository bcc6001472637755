/*
 * Rebuilds a DocumentCountry from a Parcel by reading code, name and the document type list in the
 * same order DocumentCountry.writeToParcel writes them.
 */
package ru.telvolin.biometry.sdk.domain.entity.selector

import android.os.Parcel
import android.os.Parcelable

/**
 * сlass with creator of a country of documents
 */
internal class DocumentCountryCreator : Parcelable.Creator<DocumentCountry> {

    /**
     * The `!!` calls throw NullPointerException if any of the three values was written as null.
     */
    override fun createFromParcel(parcel: Parcel): DocumentCountry {
        return DocumentCountry(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList()!!
        )
    }

    override fun newArray(size: Int): Array<DocumentCountry?> {
        return arrayOfNulls(size)
    }

}
