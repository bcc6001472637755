/*
 * Holds an already resolved icon, caption and title for one step row.
 */
package ru.telvolin.biometry.sdk.feature.main.ui

import android.graphics.drawable.Drawable

internal data class StepUiItem(
    val icon: Drawable?,
    val caption: String,
    val title: String
)
