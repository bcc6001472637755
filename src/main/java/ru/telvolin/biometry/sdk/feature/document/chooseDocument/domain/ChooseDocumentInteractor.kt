package ru.telvolin.biometry.sdk.feature.document.chooseDocument.domain

import api.ApiConfig
import biometry.service.BiometryRepository
import biometry.service.RecognitionApi
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.selector.DocumentSelector
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentData

/**
 * The countries and document types the server offers, from the stored document type selection.
 */
class ChooseDocumentInteractor(
    val repository: BiometryRepository,
    recognitionApi: RecognitionApi,
) {
    val apiConfig = ApiConfig(recognitionApi)

    /**
     * Throws when the server has sent no selection. The chosen document (else the first country
     * and its first type) is selected.
     */
    fun loadData(): ChooseDocumentData {
        val selector = requireNotNull(DomainStore.pollingState.documentTypeSelection) { "no document selection" }.selector
        val chosen = DomainStore.pollingState.selectedDocument
        val country = selector.countries.find { it.code == chosen?.countryCode } ?: selector.countries.first()
        val types = country.documentTypes.mapNotNull { key -> selector.documents[key]?.let { key to it } }
        val chosenType = types.find { it.second.type.equals(chosen?.type?.name, true) } ?: types.first()
        return ChooseDocumentData(
            countries = countries(selector, chosenType.second.type, country.code),
            documentTypes = types.map { (key, document) ->
                DocumentTypeItem(key, document.name, document == chosenType.second, document.type)
            },
        )
    }

    /**
     * The countries that issue [type]; [country] stays selected when it issues it, else the first of them is.
     */
    fun selectDocumentType(type: String, country: CountryItem): List<CountryItem> {
        val selector = DomainStore.pollingState.documentTypeSelection?.selector ?: return listOf(country)
        val issuing = countries(selector, type, country.code)
        return if (issuing.any { it.isSelected }) issuing else issuing.mapIndexed { i, it -> it.copy(isSelected = i == 0) }
    }

    private fun countries(selector: DocumentSelector, type: String, selectedCode: String) =
        selector.countries.filter { country -> country.documentTypes.any { selector.documents[it]?.type == type } }
            .map { CountryItem(it.code, it.name, it.code == selectedCode, selector.allowedDocuments.containsKey(it.code)) }

    companion object {
        /**
         * The running identification: its [Session.items] are the steps the server sent.
         */
        fun currentSession() = Session(DomainStore.steps.orEmpty())
    }

    class Session(val items: List<String>)
}
