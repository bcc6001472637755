package ru.telvolin.biometry.sdk.feature.passport.ui.address;

import af.n0_2;

import androidx.lifecycle.y0_2;

import k7.h5_2;

import kotlin.jvm.functions.Function2;

import ve.j_2;

import xe.r0_2;
import xe.s_2;
import xe.u_2;

import yd.l_2;

/**
 * Restarts the address lookup for the given text: deals with the previous job first, then either
 * posts the empty state or starts new work.
 */
public final class LoadAddressCoroutine extends ee.h implements Function2 {

    public final String address;

    public final AddressViewModel viewModel;

    public LoadAddressCoroutine(
        AddressViewModel viewModel,
        String set,
        ce.c_2 continuation
    ) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.address = set;
    }

    @Override
    public final ce.c_2 create(Object obj, ce.c_2 continuation) {
        return new LoadAddressCoroutine(viewModel, address, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadAddressCoroutine) create((s_2) obj, (ce.c_2) obj2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        de.a_2 coroutineSingletons = de.a_2.COROUTINE_SUSPENDED;
        h5_2.b(obj);
        r0_2 job = viewModel.job;
        // The job stored by the previous call is handled before a new one replaces it.
        if (job != null) {
            job.a(null);
        }
        String addressText = address;
        // Null, empty, or text flagged by j_2.t yields AddressEmptyState and starts no new work.
        if (addressText == null
            || addressText.length() == 0
            || j_2.t(address)
        ) {
            ((n0_2) viewModel.state).f(AddressEmptyState.INSTANCE);
        } else {
            AddressViewModel viewModel = this.viewModel;
            // The new job is kept on the view model so the next call reaches it first.
            viewModel.job = u_2.l(
                y0_2.g(viewModel),
                null,
                new LoadAddressWork(viewModel, address, null),
                3
            );
        }
        return l_2.a;
    }
}
