package app.zaq;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class ServiceHolder {
    public final MutableSharedFlow sharedConfig = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);

    /**
     * Same reference as sharedConfig, not a second MutableSharedFlow() result.
     */
    public final MutableSharedFlow configAlias = sharedConfig;
}
