/*
 * Builds the intro screen state once from DocumentIntroContent and exposes it to the fragment as a
 * read-only StateFlow.
 */
package ru.telvolin.biometry.sdk.feature.document.intro.ui

import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentIntroContent

internal class DocumentIntroViewModel(content: DocumentIntroContent) : ViewModel() {
	/**
	 * Starts from a default IntroUiState that init replaces before the constructor returns, so
	 * callers never read the default.
	 */
	private val mutableUiState = MutableStateFlow(IntroUiState())
	val uiState = mutableUiState.asStateFlow()

	/**
	 * The state is built once from the content and is never changed afterwards.
	 */
	init {
		// The arguments are positional and must follow the order of IntroUiState's constructor.
		mutableUiState.value = IntroUiState(
			content.isFrameVertical(),
			content.getIntroTitle(),
			content.getIntroListShort(),
			content.getIntroListFull()
		)
	}
}
