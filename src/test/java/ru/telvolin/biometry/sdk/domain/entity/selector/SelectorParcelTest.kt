/*
 * Checks that DocumentSelector, DocumentCountry and Document each come back equal after being
 * written to a Parcel and read back through their own CREATOR, with Robolectric supplying a
 * working Parcel. roundTrip writes, rewinds to position 0 and then reads, and it recycles the
 * parcel in finally so the parcel is returned even when reading throws.
 */
package ru.telvolin.biometry.sdk.domain.entity.selector

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectorParcelTest {

    @Test
    fun selectorDocumentAndCountrySurviveAParcelRoundTrip() {
        val rus = DocumentCountry("rus", "Россия", listOf("Passport", "DriverLicense"))
        // This country has an empty document list, so the round trip also covers an empty list
        // inside a selector.
        val any = DocumentCountry("_any_", "Другая страна", emptyList())
        val selector = DocumentSelector(
            listOf(rus, any),
            linkedMapOf("Passport" to Document("Паспорт", "Паспорт РФ"), "DriverLicense" to Document("ВУ", "Права")),
            linkedMapOf("rus" to listOf("Passport"), "_any_" to emptyList()),
        )
        assertEquals(selector, roundTrip(selector, DocumentSelector.CREATOR))
        assertEquals(rus, roundTrip(rus, DocumentCountry.CREATOR))
        assertEquals(Document("Паспорт", "Паспорт РФ"), roundTrip(Document("Паспорт", "Паспорт РФ"), Document.CREATOR))
    }

    private fun <T : android.os.Parcelable> roundTrip(value: T, creator: android.os.Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }
}
