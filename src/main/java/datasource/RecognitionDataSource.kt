package datasource

import biometry.service.RecognitionApi

/**
 * Where the recognition screens send their requests, and the token of the document they work on.
 */
interface RecognitionDataSource {
    val api: RecognitionApi
    val token: String
}
