package app.service;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2DeviceSurfaceManager;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import java.util.LinkedHashSet;

public final class SessionFactory {
    /**
     * CameraUnavailableException from construction is rethrown as the checked InitializationException, carrying
     * the original error. Other exceptions propagate unchanged.
     */
    public static Camera2DeviceSurfaceManager createSession(Context context, Object obj, LinkedHashSet linkedHashSet) throws InitializationException {
        try {
            return new Camera2DeviceSurfaceManager(context, obj, linkedHashSet);
        } catch (CameraUnavailableException e) {
            throw new InitializationException(e);
        }
    }
}
