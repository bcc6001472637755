/*
 * Fragment factory for the passport flow. It holds a lazily built list of fragment suppliers from
 * PassportNavigationFactory, configured by innEnabled. createFragment calls the supplier at the
 * requested position.
 */
package ru.telvolin.biometry.sdk.feature.passport.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import strings.StringHelper;

import ru.telvolin.biometry.sdk.navigation.FragmentFactory;

public final class PassportNavigator implements FragmentFactory {
    public final Lazy flowSteps;
    public final int stepCount;

    public PassportNavigator(boolean innEnabled) {
        this.flowSteps = LazyKt.lazy(new PassportNavigationFactory(innEnabled));
        // Reading the size here forces the lazy list right away, so the page count is fixed at
        // construction.
        this.stepCount = getFlowSteps().size();
    }

    @Override
    public final Fragment createFragment(int position, Bundle bundle) {
        // A position at or past the end throws IllegalStateException naming that position; a
        // negative position passes this check and fails in List.get.
        if (position < getFlowSteps().size()) {
            return getFlowSteps().get(position).invoke();
        }
        throw new IllegalStateException(StringHelper.concatIntText(position, "Wrong position in passport flow "));
    }

    public final List<Function0<Fragment>> getFlowSteps() {
        // Casts the value held by the lazy to the list of suppliers.
        return (List) this.flowSteps.getValue();
    }

    @Override
    public final int getCount() {
        return this.stepCount;
    }
}
