package ru.telvolin.biometry.sdk.base

object StringListUtils {
    /** The items [BottomSheetFactory.create] lists. */
    fun toListItems(items: Array<String>): List<String> = items.toList()
}
