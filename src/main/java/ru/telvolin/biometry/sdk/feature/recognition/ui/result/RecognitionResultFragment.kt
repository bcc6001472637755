package ru.telvolin.biometry.sdk.feature.recognition.ui.result

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.databinding.ErrorScreenBinding
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.domain.entity.polling.state.RecognitionFormData

/**
 * The data recognised from the photos, shown on the RecognitionResult status until the server
 * moves on. Close ends the flow as cancelled.
 */
class RecognitionResultFragment : BaseBindingFragment<ErrorScreenBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ErrorScreenBinding =
        ErrorScreenBinding.inflate(inflater, container, false)

    override fun bindViews(binding: ErrorScreenBinding) {
        BioSdkHelper.attach(this)
        val data = DomainStore.pollingState.recognitionFormData
        val items = data?.let { resultItems(resources.getStringArray(R.array.sdk_bio_recognition_result_labels), it) }.orEmpty()
        binding.tvTitle.setText(R.string.sdk_bio_recognition_result_title)
        // Without recognised values the description says so instead of the list.
        binding.tvDescription.isVisible = items.isEmpty()
        binding.tvDescription.setText(R.string.sdk_bio_recognition_result_empty)
        binding.ivIcon.setImageResource(R.drawable.sdk_bio_ic_success)
        binding.sblItems.setItems(items)
        binding.sblItems.isVisible = items.isNotEmpty()
        binding.btnRetry.isVisible = false
        binding.btnRetrySecondary.isVisible = false
        binding.toolbar.setOnCloseListener {
            requireNotNull(BioSdkDi.delegate) { "DI delegate is null" }.getFeatureController().setCancelled(true)
        }
    }
}

/**
 * "Label: value" for each recognised field that has a value; [labels] name the fields in the
 * order of [RecognitionFormData].
 */
internal fun resultItems(labels: Array<String>, data: RecognitionFormData): List<String> = with(data) {
    listOf(
        lastName, firstName, middleName, gender, birthDate, birthPlace, series, number, issueDate,
        issuer, departmentCode, expiryDate, citizenship, address, personalNumber, registrationAddress,
    )
}.zip(labels).mapNotNull { (value, label) -> value?.takeIf { it.isNotBlank() }?.let { "$label: $it" } }
