package ru.telvolin.biometry.sdk.feature.document.intro.ui

import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentIntroContent

/**
 * The defaults only fill the state until the view model's init replaces them; NO_ID is not a valid
 * array resource.
 */
internal data class IntroUiState(
	val isFrameVertical: Boolean = false,
	@StringRes val title: Int = View.NO_ID,
	@ArrayRes val recommendations: Int = View.NO_ID,
	@ArrayRes val fullRecommendations: Int = View.NO_ID
)

internal class DocumentIntroViewModel(interactor: DocumentIntroContent) : ViewModel() {
	private val mutableUiState = MutableStateFlow(IntroUiState())
	val uiState = mutableUiState.asStateFlow()

	/**
	 * The state is built once from the interactor and is never changed afterwards.
	 */
	init {
		mutableUiState.value = IntroUiState(
			isFrameVertical = interactor.isIntroAvailable(),
			title = interactor.getIntroTitle(),
			recommendations = interactor.getIntroListShort(),
			fullRecommendations = interactor.getIntroListFull()
		)
	}
}
