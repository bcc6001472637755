/*
 * Carries the saved state of a suspended StateCollector.emit call, storing the resumed result and
 * re-entering emit with itself.
 */
package ru.telvolin.biometry.sdk.utils;

public final class CollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public StateCollector tempCollector;
    public final StateCollector collector;

    public CollectContinuation(StateCollector stateCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = stateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, keeping its lower bits, before calling emit with a null
        // value.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
