/*
 * Provides a MediatorLiveData whose value is computed on each read: initialValue until a source is
 * set, then transform applied to the source's current value. setSource removes any previous
 * source, stores the new one and hands a SetValueTask for it to AppContext.post.
 */
package app.compat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.AppContext;

import app.tasks.SetValueTask;
import androidx.arch.core.util.Function;

public class MappedLiveData extends MediatorLiveData {
    public final Function transform;
    public LiveData source;
    public final Object initialValue;

    public MappedLiveData(Object liveData, Function event) {
        this.initialValue = liveData;
        this.transform = event;
    }

    public final void setSource(MutableLiveData liveDataSource) {
        LiveData localSource = source;

        if (localSource != null) {
            removeSource(localSource);
        }

        source = liveDataSource;

        AppContext.post(new SetValueTask(this, 2,  liveDataSource));
    }

    /**
     * LiveData returns null before any value is set, so transform receives null in that case.
     */
    @Override
    public final Object getValue() {
        return source == null
                ? initialValue
                : transform.apply(source.getValue());
    }
}
