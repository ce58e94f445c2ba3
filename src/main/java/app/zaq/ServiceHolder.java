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

    /** The screen-recording settings (InitScreenRecordingData) that the update fetch publishes. */
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST);
}
