package app.callbacks;

import android.media.MediaFormat;

// Runnable whose work on the owner is selected by kind.
public final class TaskRunner implements Runnable {
    public final int kind;
    public final TrackerContext owner;

    public TaskRunner(TrackerContext trackerContext, int i10) {
        this.kind = i10;
        this.owner = trackerContext;
    }

    /**
     * Always selects kind 1, whatever format is passed.
     */
    public TaskRunner(TrackerContext trackerContext, MediaFormat mediaFormat) {
        this.kind = 1;
        this.owner = trackerContext;
    }

    @Override
    public final void run() {
        // Kind 0 only checks that an owner is set, kind 1 installs a listener, and every other
        // kind calls update.
        switch (this.kind) {
            case 0:
                // Does nothing, but fails with a NullPointerException when no owner is set.
                if (this.owner != null) {
                    return;
                }
                throw null;
            case 1:
                // Each run installs a fresh kind-0 adapter on the owner.
                this.owner.setListener(new ListenerAdapter(0));
                return;
            default:
                this.owner.update();
                return;
        }
    }
}
