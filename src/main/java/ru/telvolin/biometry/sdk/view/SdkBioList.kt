package ru.telvolin.biometry.sdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.telvolin.biometry.sdk.R

/**
 * A list of texts, one line item each, spaced by the style's `sdkBioItemSpacing`.
 */
class SdkBioList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = BioListStyles.styleAttr,
) : RecyclerView(context, attrs, defStyleAttr) {

    private val textAdapter = TextItemAdapter()

    init {
        val styled = context.obtainStyledAttributes(attrs, R.styleable.SdkBioList, defStyleAttr, BioListStyles.styleRes)
        val spacing = styled.getDimensionPixelSize(R.styleable.SdkBioList_sdkBioItemSpacing, 0)
        styled.recycle()
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled = false
        addItemDecoration(SpacingItemDecoration(spacing))
        adapter = textAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<*>) {
        textAdapter.items.clear()
        items.filterNotNullTo(textAdapter.items)
        textAdapter.notifyDataSetChanged()
    }
}
