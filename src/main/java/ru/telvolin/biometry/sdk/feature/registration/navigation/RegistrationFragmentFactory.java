package ru.telvolin.biometry.sdk.feature.registration.navigation;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.k0_2;

import com.google.android.gms.internal.mlkit_vision_face_bundled.vf_2;

import ru.telvolin.biometry.sdk.feature.registration.ui.camera.RegistrationCameraFragment;
import ru.telvolin.biometry.sdk.feature.registration.ui.gallery.GalleryFragment;
import ru.telvolin.biometry.sdk.feature.registration.ui.intro.RegistrationIntroFragment;
import ru.telvolin.biometry.sdk.navigation.FragmentFactory;

import yd.e_2;

/**
 * Two pages: the intro at position 0, and gallery or camera at any other position.
 */
public final class RegistrationFragmentFactory implements FragmentFactory {

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final k0_2 createFragment(int i, Bundle bundle) {
        if (i == 0) {
            return new RegistrationIntroFragment();
        }
        Uri uri = null;
        // A null bundle or a missing image_uri key leads to the camera page.
        String string = bundle != null ? bundle.getString("image_uri") : null;
        if (string != null) {
            uri = Uri.parse(string);
        }
        if (uri != null) {
            e_2[] pairs = new e_2[1];
            // The URI goes on as a string under the same image_uri key.
            String uri2 = uri.toString();
            pairs[0] = new e_2("image_uri", uri2);
            k0_2 from = new GalleryFragment();
            from.setArguments(vf_2.a(pairs));
            return from;
        }
        return new RegistrationCameraFragment();
    }
}
