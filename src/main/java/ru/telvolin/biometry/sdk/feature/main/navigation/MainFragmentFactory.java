/*
 * Single-page fragment factory that picks the document-choice screen from the shared polling
 * state. It returns CountrySearchFragment when the document type selection exists and has country
 * selection enabled, and ChooseDocumentFragment otherwise; position and bundle are ignored.
 */
package ru.telvolin.biometry.sdk.feature.main.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.telvolin.biometry.sdk.domain.DomainStore;
import ru.telvolin.biometry.sdk.domain.entity.polling.state.SelectionState;
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.searchCountry.CountrySearchFragment;
import ru.telvolin.biometry.sdk.feature.document.chooseDocument.ui.ChooseDocumentFragment;
import ru.telvolin.biometry.sdk.navigation.FragmentFactory;

public final class MainFragmentFactory implements FragmentFactory {
    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Fragment createFragment(int position, Bundle bundle) {
        SelectionState selection = DomainStore.pollingState.documentTypeSelection;
        // A null selection, as when no selection state has been set, falls back to
        // ChooseDocumentFragment.
        if (selection == null || !selection.countrySelectionEnabled) {
            return new ChooseDocumentFragment();
        }
        return new CountrySearchFragment();
    }
}
