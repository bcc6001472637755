/*
 * One-page fragment factory for recognition. It picks the camera screen from the type of the
 * document selected in DomainStore.pollingState, and reads neither position nor bundle.
 */
package ru.telvolin.biometry.sdk.feature.recognition.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.telvolin.biometry.sdk.domain.DomainStore;
import ru.telvolin.biometry.sdk.feature.document.intro.domain.SelectedDocument;
import ru.telvolin.biometry.sdk.feature.document.intro.domain.DocumentTypeFinder;
import ru.telvolin.biometry.sdk.feature.recognition.ui.camera.CameraFragment;
import ru.telvolin.biometry.sdk.feature.recognition.ui.camera.PassportCameraFragment;
import ru.telvolin.biometry.sdk.navigation.FragmentFactory;

public final class RecognitionFragmentFactory implements FragmentFactory {

    @Override
    public final int getCount() {
        // createFragment ignores position, so the single page is chosen only from the selected
        // document.
        return 1;
    }

    @Override
    public final Fragment createFragment(int position, Bundle bundle) {
        SelectedDocument document = DomainStore.pollingState.selectedDocument;
        String name;
        // When no document is selected, or its type name is null, the lookup still runs with an
        // empty name.
        if (document == null || (name = document.type.name()) == null) {
            name = "";
        }
        // If DocumentTypeFinder resolves the type name, the page is PassportCameraFragment; an
        // unresolved name, including the empty fallback, gives CameraFragment.
        return DocumentTypeFinder.INSTANCE.findByName(name) != null
            ? new PassportCameraFragment()
            : new CameraFragment();
    }
}
