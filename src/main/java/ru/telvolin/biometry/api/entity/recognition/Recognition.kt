package ru.telvolin.biometry.api.entity.recognition

/**
 * A document being recognised: its [token], how many photos it has and its recognition status.
 */
data class RecognitionDocument(val token: String, val photos: Int, val status: String?)

data class RecognitionDocuments(val documents: List<RecognitionDocument>)

/**
 * The recognition account of the identification: its documents and photos so far.
 */
data class RecognitionAccount(val documents: Int, val photos: Int)
