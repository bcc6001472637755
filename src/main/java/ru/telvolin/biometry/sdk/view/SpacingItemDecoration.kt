package ru.telvolin.biometry.sdk.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Отступ снизу для каждого элемента RecyclerView.
 *
 * @param bottomSpacing Размер отступа снизу в пикселях.
 */
class SpacingItemDecoration
(
    val bottomSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom is set, so the last item also gets the gap; other sides stay zero.
        outRect.bottom = bottomSpacing
    }
}
