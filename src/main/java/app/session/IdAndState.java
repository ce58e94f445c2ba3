/*
 * Mutable pair of a work id and an int state, with equality over both fields; the text form shows
 * the state through HashUtil.stateName rather than as a raw number.
 */
package app.session;

import app.callbacks.HashUtil;

import tasks.Ordinals;

public final class IdAndState {
    public String workId;
    public int state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdAndState)) {
            return false;
        }
        IdAndState idAndState = (IdAndState) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.workId, idAndState.workId) && this.state == idAndState.state;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null workId, and the state adds Ordinals.of(state) rather than its raw
        // value.
        return Ordinals.of(this.state) + (this.workId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.workId + ", state=" + HashUtil.stateName(this.state) + ')';
    }
}
