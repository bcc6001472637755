package ru.telvolin.biometry.sdk.domain.entity.mapper

/**
 * The server's text list as the state keeps it; null stays null.
 */
fun mapTextList(texts: List<String>?): List<String>? = texts?.toList()
