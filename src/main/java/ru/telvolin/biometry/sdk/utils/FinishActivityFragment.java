/*
 * Fragment whose close action finishes its host activity; when detached, getActivity returns null
 * and nothing happens.
 */
package ru.telvolin.biometry.sdk.utils;

import android.app.Activity;

import ru.telvolin.biometry.sdk.base.BaseFragment;

public final class FinishActivityFragment extends BaseFragment {
    @Override
    public final void onClose() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
