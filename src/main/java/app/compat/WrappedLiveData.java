/*
 * Supplies a MappedLiveData whose initial value is the given value, with a ListenerAdapter as
 * transform.
 */
package app.compat;

import app.callbacks.ListenerAdapter;

public final class WrappedLiveData<T> extends MappedLiveData{
    public final T value;

    public WrappedLiveData(T value) {
        super(value, new ListenerAdapter(4));
        this.value = value;
    }
}
