package app.service;

import android.content.Context;

import cameracore.CameraAccessError;
import cameracore.CameraInitException;

import cameraimpl.CameraFactory;

import java.util.LinkedHashSet;

public final class SessionFactory {
    /**
     * CameraAccessError from construction is rethrown as the checked CameraInitException, carrying
     * the original error. Other exceptions propagate unchanged.
     */
    public static CameraFactory createSession(Context context, Object obj, LinkedHashSet linkedHashSet) throws CameraInitException {
        try {
            return new CameraFactory(context, obj, linkedHashSet);
        } catch (CameraAccessError e) {
            throw new CameraInitException(e);
        }
    }
}
