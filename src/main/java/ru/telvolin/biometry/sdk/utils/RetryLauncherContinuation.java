/*
 * Keeps the saved locals of a suspended RetryLauncher.launchWithRetry call, such as the callback,
 * navigator, start time and counters, and re-enters that call with itself on resume.
 */
package ru.telvolin.biometry.sdk.utils;

import ru.telvolin.biometry.sdk.navigation.AppNavigator;

public final class RetryLauncherContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlin.jvm.functions.Function0 callback;
    public int phase;
    public long startTime;
    public int step;
    public Object result;
    public AppNavigator navigator;
    public int state;

    public RetryLauncherContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of state, keeping its lower bits, then calls launchWithRetry with null,
        // 0 and null arguments plus this continuation.
        this.state |= Integer.MIN_VALUE;
        return RetryLauncher.launchWithRetry(null, 0L, null, this);
    }
}
