/*
 * Continuation for ZennonixUpdateManager.fetchUpdates: on resumption it stores the result in tag,
 * marks the state word, and calls fetchUpdates again with this object on the manager it was built
 * with.
 */
package app.suspend;

import collections.SettingsHolder;

import kotlin.coroutines.Continuation;

import app.network.request.ApiResponse;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingCallContinuation extends ContinuationImpl {

    public final ZennonixUpdateManager function;
    public int result;
    public ApiResponse response;
    public Object tag;
    public ZennonixUpdateManager receiver;
    public SettingsHolder settings;
    public String key;

    public SuspendingCallContinuation(ZennonixUpdateManager zennonixUpdateManager, final Continuation continuation) {
        super(continuation);
        this.function = zennonixUpdateManager;
    }

    @Override
    public final Object invokeSuspend(final Object response) {
        this.tag = response;
        this.result |= Integer.MIN_VALUE;
        // Resumption always passes false as the first argument.
        final Object j = this.function.fetchUpdates(false, this);
        return j;
    }
}
