package com.bumptech.glide;

import android.content.Context;

import androidx.camera.core.impl.utils.Threads;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;

import com.zoho.people.kiosk.PeopleKioskApplication;

/**
 * The project's static helpers that R8 merged into one class under this package (not part of
 * Glide). Each member says what it stands for.
 */
public final class c_2 {
    private c_2() {
    }

    /** The running application. */
    public static PeopleKioskApplication j() {
        return PeopleKioskApplication.instance;
    }

    /** Throws unless called on the main thread. */
    public static void f() {
        Threads.checkMainThread();
    }

    /** Whether the caller runs on the main thread. */
    public static boolean B() {
        return Threads.isMainThread();
    }

    /** Appends {@code count} comma-separated SQL placeholders ("?") to the builder. */
    public static void a(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }

    /** A Room database builder for the given database class and file name. */
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> i(Context context, Class<T> type, String name) {
        return Room.databaseBuilder(context, type, name);
    }
}
