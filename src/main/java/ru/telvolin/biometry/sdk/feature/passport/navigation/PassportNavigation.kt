/*
 * Navigator extensions that open error screens. showCommonErrorScreen opens a generic error built
 * by createErrorScreen from fixed title, description and icon resources. showPassportErrorScreen
 * builds a PassportErrorFragment whose bundle picks its tips from the document selected in
 * DomainStore and takes its title text from the polling state's error, then shows it through the
 * main navigator.
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation

import android.os.Bundle
import ru.telvolin.biometry.sdk.BioSdkDi
import ru.telvolin.biometry.sdk.BioSdkHelper
import ru.telvolin.biometry.sdk.R
import ru.telvolin.biometry.sdk.base.BaseBindingFragment
import ru.telvolin.biometry.sdk.base.ErrorScreenArgs
import ru.telvolin.biometry.sdk.base.createErrorScreen
import ru.telvolin.biometry.sdk.domain.DomainStore
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentTypeChecks
import ru.telvolin.biometry.sdk.feature.main.navigation.MainNavigator
import ru.telvolin.biometry.sdk.feature.main.navigation.ShowFragmentCommand
import ru.telvolin.biometry.sdk.navigation.AppNavigator
import ru.telvolin.biometry.sdk.navigation.NavigationHelper

fun AppNavigator.showCommonErrorScreen() {
    NavigationHelper.openFragment(
        navigator = this,
        fragment = createErrorScreen(
            ErrorScreenArgs(
                titleRes = R.string.sdk_bio_error_common_title,
                descriptionRes = R.string.sdk_bio_error_common_description,
                iconAttr = R.attr.sdkBioIcError,
            )
        ),
    )
}

fun AppNavigator.showPassportErrorScreen() {
    val selectedDocument = DomainStore.pollingState.selectedDocument
    // Passport tips are chosen only when a document is selected, has a type and that type passes
    // isPassportType; a missing document or type falls back to the sdk_bio_drvlic_error_tips
    // array.
    val details: Int = if (selectedDocument != null
        && selectedDocument.type != null
        && DocumentTypeChecks.isPassportType(selectedDocument.type)
    )
        R.array.sdk_bio_passport_error_tips
    else
        R.array.sdk_bio_drvlic_error_tips

    // Created by reflection through the no-argument constructor, so PassportErrorFragment must
    // keep one.
    val errorFragment = PassportErrorFragment::class.java.getDeclaredConstructor().newInstance().apply {
        arguments = Bundle().apply {
            putInt("arg_title", R.string.sdk_bio_recognize_error_title)
            // Stored as null when the polling state has no error.
            putString("arg_title_string", DomainStore.instance.pollingState.error?.title)
            putInt("arg_details", details)
            putBoolean("arg_show_button", true)
            putInt("arg_icon_attr", R.attr.sdkBioIcError)
        }
    }

    (this as MainNavigator).navigate(ShowFragmentCommand(errorFragment, "123"))
}
