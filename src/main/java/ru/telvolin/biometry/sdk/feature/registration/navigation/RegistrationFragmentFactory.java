/*
 * Two-page fragment factory for registration. Page 0 is the intro screen. Any other position
 * becomes a gallery screen when the bundle carries an image_uri string, and a camera screen
 * otherwise.
 */
package ru.telvolin.biometry.sdk.feature.registration.navigation;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.core.os.BundleKt;

import ru.telvolin.biometry.sdk.feature.registration.ui.camera.RegistrationCameraFragment;
import ru.telvolin.biometry.sdk.feature.registration.ui.gallery.GalleryFragment;
import ru.telvolin.biometry.sdk.feature.registration.ui.intro.RegistrationIntroFragment;
import ru.telvolin.biometry.sdk.navigation.FragmentFactory;

import kotlin.Pair;

public final class RegistrationFragmentFactory implements FragmentFactory {

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Fragment createFragment(int position, Bundle bundle) {
        // Positions other than 0, including negative or out-of-range ones, do not throw; they all
        // reach the gallery-or-camera choice below.
        if (position == 0) {
            return new RegistrationIntroFragment();
        }
        Uri uri = null;
        // A null bundle or a missing key leaves uri null, so the page falls through to
        // RegistrationCameraFragment.
        String string = bundle != null ? bundle.getString("image_uri") : null;
        if (string != null) {
            uri = Uri.parse(string);
        }
        if (uri != null) {
            Pair[] pairs = new Pair[1];
            // The parsed URI is written back as its string under the same image_uri key, so
            // GalleryFragment gets a string argument and not a Uri object.
            pairs[0] = new Pair("image_uri", uri.toString());
            Fragment gallery = new GalleryFragment();
            gallery.setArguments(BundleKt.bundleOf(pairs));
            return gallery;
        }
        return new RegistrationCameraFragment();
    }
}
