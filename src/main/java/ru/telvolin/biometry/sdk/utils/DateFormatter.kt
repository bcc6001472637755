/*
 * Turns a yyyy-MM-dd string into dd.MM.yyyy, and returns any input that fails to parse unchanged.
 */
package ru.telvolin.biometry.sdk.utils

import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal fun String.reformatDate(): String =
    try {
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val outputFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
        val date = LocalDate.parse(this, inputFormatter)
        date.format(outputFormatter)
    } catch (ex: Exception) {
        this
    }
