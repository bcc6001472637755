package ru.telvolin.biometry.sdk.feature.document

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState
import ru.telvolin.biometry.sdk.domain.entity.polling.state.SelectionState
import ru.telvolin.biometry.sdk.domain.entity.selector.Document
import ru.telvolin.biometry.sdk.domain.entity.selector.DocumentCountry
import ru.telvolin.biometry.sdk.domain.entity.selector.DocumentSelector

/** The server's choice of documents: Kazakhstan first, Russia the priority country. */
fun selectDocuments(countrySelection: Boolean) {
    DomainStore.steps = listOf("Passport")
    DomainStore.pollingState = PollingState(
        documentTypeSelection = SelectionState(
            "Документ", "Выберите документ", "Страна выдачи", "Документ", countrySelection,
            DocumentSelector(
                listOf(
                    DocumentCountry("KZ", "Казахстан", listOf("drvlic", "idcard")),
                    DocumentCountry("AM", "Армения", listOf("drvlic")),
                    DocumentCountry("RU", "Россия", listOf("passport", "drvlic")),
                ),
                mapOf(
                    "passport" to Document("Passport", "Паспорт РФ"),
                    "drvlic" to Document("DriverLicense", "Водительское удостоверение"),
                    "idcard" to Document("IdCard", "ID-карта"),
                ),
                mapOf("RU" to listOf("passport")),
            ),
        )
    )
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun FragmentActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.sdk_bio_container)

/** The names a list shows. */
fun RecyclerView.names(): List<String> = (adapter as ListAdapter<*, *>).currentList.map {
    it.javaClass.getMethod("getName").invoke(it) as String
}

/** Taps row [position] of a list, whether it is laid out or not. */
fun RecyclerView.tap(position: Int) {
    val adapter = adapter!!
    @Suppress("UNCHECKED_CAST")
    val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = typed.createViewHolder(this, 0)
    typed.bindViewHolder(holder, position)
    holder.itemView.performClick()
}
