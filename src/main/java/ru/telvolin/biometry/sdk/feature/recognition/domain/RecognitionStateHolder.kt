/*
 * Holds a polling state, which may be null, together with the recognition data source.
 */
package ru.telvolin.biometry.sdk.feature.recognition.domain

import datasource.RecognitionDataSource
import ru.telvolin.biometry.sdk.domain.entity.polling.state.PollingState

class RecognitionStateHolder(
    val state: PollingState?,
    val dataSource: RecognitionDataSource,
)
