package ru.telvolin.biometry.sdk.feature.document

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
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
import ru.telvolin.biometry.sdk.standInServer

/** The server's choice of documents: Kazakhstan first, Russia the priority country. */
fun selectDocuments(countrySelection: Boolean) {
    // Overwrites the shared store, replacing whatever an earlier test or the polling loop set; the
    // one step is Passport.
    DomainStore.steps = listOf("Passport")
    // Every code a country lists ("drvlic", "idcard", "passport") is a key of the first map, so
    // each resolves to a Document. The last map keys RU to the passport code, the same shape
    // documentChoiceServer sends for BY under allowedDocumentTypes.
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

/**
 * Runs every task already due on Robolectric's paused main looper without moving its clock, so
 * delayed posts stay queued.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Null while the SDK container holds no fragment; tests check its type to tell which screen the
 * flow is on.
 */
fun FragmentActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.sdk_bio_container)

/** The names a list shows. */
fun RecyclerView.names(): List<String> = (adapter as ListAdapter<*, *>).currentList.map {
    // Reads each item's getName() by reflection on the adapter's current list, not on laid-out
    // rows, so items out of view count too. The adapter must be a ListAdapter and each item must
    // have a String name property, or the cast or lookup throws.
    it.javaClass.getMethod("getName").invoke(it) as String
}

/** Taps row [position] of a list, whether it is laid out or not. */
fun RecyclerView.tap(position: Int) {
    // Throws when the list has no adapter.
    val adapter = adapter!!
    @Suppress("UNCHECKED_CAST")
    val typed = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // A fresh holder of view type 0, never attached to this list; binding it runs the adapter's
    // bind code, so the click reaches whatever listener that code installs on the item view. Lists
    // with several view types would need the matching type.
    val holder = typed.createViewHolder(this, 0)
    typed.bindViewHolder(holder, position)
    holder.itemView.performClick()
}

/**
 * A server whose Main step offers five countries and three document types (Belarus the priority
 * country); Start moves it on to the choice, the posted choice to the Passport step.
 */
fun documentChoiceServer(countrySelection: Boolean) = standInServer(
    """[{"status": "Main", "await": "POST identifications/choice", "state": {"documentTypeSelection": {
            "texts": {"title": "Документ", "subtitle": "Выберите документ", "countryTitle": "Страна выдачи"},
            "uiSettings": {"countrySelectionEnabled": $countrySelection},
            "countryDescriptions": {"kz": {"code": "KZ", "name": "Казахстан", "documentTypes": ["idcard", "drvlic"]},
                "am": {"code": "AM", "name": "Армения", "documentTypes": ["drvlic"]}, "ru": {"code": "RU", "name": "Россия", "documentTypes": ["passport", "drvlic"]},
                "uz": {"code": "UZ", "name": "Узбекистан", "documentTypes": ["passport", "idcard"]}, "by": {"code": "BY", "name": "Беларусь", "documentTypes": ["idcard"]}},
            "documentTypeDescriptions": {"passport": {"title": "Passport", "description": "Паспорт"},
                "drvlic": {"title": "DriverLicense", "description": "Водительское удостоверение"}, "idcard": {"title": "IdCard", "description": "ID-карта"}},
            "allowedDocumentTypes": [{"code": "BY", "title": ["idcard"]}]}}},
        {"status": "DocumentSelection", "await": "POST recognition/documents/select"}, {"status": "Passport", "reads": 1000}]""",
    """, "steps_names": ["Passport"], "documentsEnabled": true"""
)

/** A finger's tap on the middle of this view, sent through its window as the device sends it. */
fun View.touch() {
    // Window coordinates of the top-left corner; adding half the size gives the centre, e.g. a 100
    // x 40 view at (20, 300) is touched at (70, 320).
    val at = IntArray(2).also { getLocationInWindow(it) }
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        // Down and up share one timestamp and go to the root view, so the hierarchy routes them as
        // a real touch: unlike performClick, a view covering the centre or a non-clickable target
        // changes the outcome.
        rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + width / 2f, at[1] + height / 2f, 0))
    }
    // Lets the click's posted work and any fragment change run before the caller checks the
    // result.
    idle()
}

/** The laid-out row of a list that shows [name]. */
fun RecyclerView.row(name: String): View = (0 until childCount).map(::getChildAt).first { (it as TextView).text.toString() == name }
