package ru.telvolin.biometry.sdk.domain.entity.selector

import android.os.Parcel
import android.os.Parcelable

/**
 * the country of the document, which is defined by the code and the name to display to the user
 *
 * @param code country code
 * @param name country name
 * @param documentTypes a list of the type of documents
 */
data class DocumentCountry(
    val code: String,
    val name: String,
    val documentTypes: List<String>
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentCountry> = DocumentCountryCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match DocumentCountryCreator. DocumentSelector also calls this directly, so
     * any change here alters its parcel layout too.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(name)
        out.writeStringList(documentTypes)
    }

}
