/*
 * Applies each emitted IntroUiState to the fragment's views: it picks the vertical or horizontal
 * document image from the theme, sets the title and fills the recommendations list from a string
 * array resource. Every step goes through the nullable binding, so an emission that arrives after
 * the view is gone changes nothing.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.ui

import android.util.TypedValue
import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.biometry.sdk.R

internal class DocumentIntroStateCollector(private val fragment: DocumentIntroFragment) : FlowCollector<IntroUiState> {
	override suspend fun emit(value: IntroUiState) {
		fragment.binding?.run {
			// установим изображение документа
			val attr = TypedValue()
			if (value.isFrameVertical)
				fragment.requireContext().theme.resolveAttribute(R.attr.sdkBioPassportIntroMainImage, attr, true)
			else
				fragment.requireContext().theme.resolveAttribute(R.attr.sdkBioHorizontalDocumentIntroMainImage, attr, true)
			passportImage.setImageDrawable(fragment.requireContext().getDrawable(attr.resourceId))
		}

		// установим главный заголовок
		fragment.binding?.mainTitle?.setText(value.title)

		// добавим рекоммендации
		fragment.binding?.recommendationsList?.setItems(fragment.resources.getStringArray(value.recommendations).toList())
	}
}
