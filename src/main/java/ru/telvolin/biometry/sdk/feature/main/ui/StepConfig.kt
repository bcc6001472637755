package ru.telvolin.biometry.sdk.feature.main.ui

/**
 * A step's icon (a theme attribute id) and title (a string id).
 */
internal data class StepConfig(val icon: Int, val title: Int)
