package ru.telvolin.biometry.sdk.domain.entity.selector

import android.os.Parcel
import android.os.Parcelable

/**
 * a document, describes the type (id) and name of the document
 *
 * @param type document type
 * @param name document name
 */
data class Document(val type: String, val name: String) : Parcelable {

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android requires to find the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Document> = DocumentCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Type then name must match DocumentCreator and the inline document writes in
     * DocumentSelector.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(name)
    }

}
