/*
 * Runs one of five jobs, chosen by kind, as a single resumable step. Kind 0 sets a promo icon
 * bitmap, 1 copies a stream into a file, 2 counts down retry counters of NonFatalStats rows, 3
 * launches three location jobs, and any other kind registers a location listener. combine builds a
 * fresh instance with createCopy, tying it to the completion continuation and, for kinds 2 and 3,
 * to the receiver, and then calls execute on it with Unit. execute first rethrows any failure
 * carried in its result and then does the kind's work in one pass.
 */
package app.alvitia;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.s_2;

import api.ApiManager;
import api.ApiMessage;
import api.ListenerKey;
import api.RegisterRequest;
import api.RegisterWrapper;

import app.analytics.engagement.CrashTracker2;
import app.analytics.engagement.NonFatalStatsDao;
import app.coroutines.BiTransform;
import app.location.LocationFetcher;

import cleanup.ClearRequest;

import com.google.android.gms.location.LocationRequest;
import com.zoho.apptics.core.ZennonixDB;
import com.zoho.apptics.alvitia.CrossPromoImageView;

import concurrency.BuildersKt;
import concurrency.CoroutineScope;
import concurrency.LaunchedJob;

import continuations.Continuation;

import database.SqlDatabase;

import flags.ConfigFlags;

import internal.Intrinsics;
import internal.PushStatsBatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import lambdas.Callback;

import lang.Unit;

import listeners.LocationListener;

import positioning.LocationClient;

import preconditions.Preconditions;

import recyclerview.SyncWorkerParams;

import requests.RequestHolder;

import results.CoroutineUtils;

import runnables.TaskRunnable;

import sqlite.SqlStatement;

import tasks.TaskSource;

import updates.LocationUpdateTask;
import androidx.room.util.StringUtil;

public final class CrossPromoCoroutine extends Callback implements BiTransform {
    public final int kind;
    /**
     * Not final because createCopy sets it after construction for kinds 2 and 3. There it holds
     * the receiver: the ZennonixDB for kind 2 and the CoroutineScope for kind 3.
     */
    public Object target;
    /**
     * For kinds 0, 1 and 4, target, firstArg and secondArg all come from the five-argument
     * constructor.
     */
    public final Object firstArg;
    public final Object secondArg;

    @Override
    public final Object combine(Object receiver, Object completion) {
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) receiver;
                CrossPromoCoroutine crossPromoCoroutine = (CrossPromoCoroutine) createCopy((Continuation) completion, coroutineScope);
                Unit unit = Unit.INSTANCE;
                crossPromoCoroutine.execute(unit);
                return unit;
            case 1:
                CoroutineScope coroutineScope2 = (CoroutineScope) receiver;
                CrossPromoCoroutine crossPromoCoroutine2 = (CrossPromoCoroutine) createCopy((Continuation) completion, coroutineScope2);
                Unit unit2 = Unit.INSTANCE;
                crossPromoCoroutine2.execute(unit2);
                return unit2;
            case 2:
                // Unlike the other kinds, kind 2 returns what execute returns, which is the
                // NonFatalStatsDao rather than Unit.
                return ((CrossPromoCoroutine) createCopy((Continuation) completion, (ZennonixDB) receiver)).execute(Unit.INSTANCE);
            case 3:
                CoroutineScope coroutineScope3 = (CoroutineScope) receiver;
                CrossPromoCoroutine crossPromoCoroutine3 = (CrossPromoCoroutine) createCopy((Continuation) completion, coroutineScope3);
                Unit unit3 = Unit.INSTANCE;
                crossPromoCoroutine3.execute(unit3);
                return unit3;
            default:
                CoroutineScope coroutineScope4 = (CoroutineScope) receiver;
                CrossPromoCoroutine crossPromoCoroutine4 = (CrossPromoCoroutine) createCopy((Continuation) completion, coroutineScope4);
                Unit unit4 = Unit.INSTANCE;
                crossPromoCoroutine4.execute(unit4);
                return unit4;
        }
    }

    @Override
    public final Continuation createCopy(Continuation continuation, Object receiver) {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1 and 4 copy target, firstArg and secondArg unchanged and ignore the
                // receiver.
                return new CrossPromoCoroutine((CrossPromoImageView) this.target, (CrossPromoAppInfo) this.firstArg, (Bitmap) this.secondArg, continuation, 0);
            case 1:
                return new CrossPromoCoroutine((File) this.target, (InputStream) this.firstArg, (byte[]) this.secondArg, continuation, 1);
            case 2:
                CrossPromoCoroutine crossPromoCoroutine = new CrossPromoCoroutine((ArrayList) this.firstArg, (CrashTracker2) this.secondArg, continuation, 2);
                // The receiver given to combine becomes target, so execute can reach the database
                // through it.
                crossPromoCoroutine.target = receiver;
                return crossPromoCoroutine;
            case 3:
                CrossPromoCoroutine crossPromoCoroutine2 = new CrossPromoCoroutine((SyncWorkerParams) this.firstArg, (PushStatsBatch) this.secondArg, continuation, 3);
                crossPromoCoroutine2.target = receiver;
                return crossPromoCoroutine2;
            default:
                return new CrossPromoCoroutine((SyncWorkerParams) this.target, (LocationRequest) this.firstArg, (PushStatsBatch) this.secondArg, continuation, 4);
        }
    }

    @Override
    public final Object execute(Object result) {
        try {
            // Used only by kind 2, as the position in the id list.
            int index = 0;
            switch (this.kind) {
                case 0:
                    {
                        // show the loaded icon only if the view still belongs to the same app
                        CoroutineUtils.throwOnFailure(result);
                        CrossPromoImageView view = (CrossPromoImageView) this.target;
                        // The tag is compared with the package name, so each icon view must be
                        // tagged with its app's package name for the bitmap to appear.
                        if (Intrinsics.areEqual(view.getTag(), ((CrossPromoAppInfo) this.firstArg).packageName)) {
                            view.setImageBitmap((Bitmap) this.secondArg);
                        }
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        // copy the stream into the file
                        CoroutineUtils.throwOnFailure(result);
                        // Creating the stream creates or truncates the target file before any byte
                        // is read.
                        FileOutputStream outputStream = new FileOutputStream((File) this.target);
                        InputStream inputStream = (InputStream) this.firstArg;
                        byte[] buffer = (byte[]) this.secondArg;
                        try {
                            // Copying stops when read returns -1 at end of stream. It also stops
                            // on a return of 0, which a zero-length buffer always gives, so such a
                            // buffer copies nothing.
                            for (int read = inputStream.read(buffer); read > 0; read = inputStream.read(buffer)) {
                                outputStream.write(buffer, 0, read);
                            }
                        } finally {
                            // Both streams are closed here, after the last write or a failed copy.
                            try {
                                inputStream.close();
                            } finally {
                                outputStream.close();
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 2:
                    {
                        CoroutineUtils.throwOnFailure(result);
                        NonFatalStatsDao dao = ((ZennonixDB) this.target).nonFatalStatsDao();
                        ArrayList list = (ArrayList) this.firstArg;
                        long attemptTimestamp = ((CrashTracker2) this.secondArg).lastAttempt.get();
                        SqlDatabase database = dao.database;
                        database.checkThread();
                        StringBuilder builder = new StringBuilder();
                        // Each listed row loses one retry, floored at 0, so counts 3 and 0 become
                        // 2 and 0. Every listed row gets the same new lastAttemptTimestamp.
                        builder.append("UPDATE NonFatalStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =?  WHERE rowId IN (");
                        // Adds one placeholder per id, so a list of three ids gives "IN (?,?,?)".
                        StringUtil.appendPlaceholders(builder, list.size());
                        SqlStatement statement = database.compileStatement(builder.append(")").toString());
                        statement.bindLong(1, attemptTimestamp);
                        int size = list.size();
                        // Slot 1 holds the timestamp, so ids are bound from slot 2 onward, in list
                        // order.
                        int position = 2;
                        while (index < size) {
                            Object item = list.get(index);
                            index++;
                            Integer rowId = (Integer) item;
                            if (rowId == null) {
                                // A null id binds SQL NULL, which matches no row in the IN list.
                                statement.bindNull(position);
                            } else {
                                statement.bindLong(position, rowId.intValue());
                            }
                            position++;
                        }
                        // If execute throws, markSuccessful is skipped and endTransaction still
                        // runs in the finally block.
                        database.beginTransaction();
                        try {
                            statement.execute();
                            database.markSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        String message = "ZennonixCrashTracker - Reset attempts for rows: " + list;
                        if (ConfigFlags.isDebug()) {
                            Log.d("Zennonix Debug", message, null);
                        }
                        return dao;
                    }
                case 3:
                    {
                        CoroutineScope scope = (CoroutineScope) this.target;
                        CoroutineUtils.throwOnFailure(result);
                        PushStatsBatch secondJob = new PushStatsBatch();
                        PushStatsBatch firstJob = new PushStatsBatch();
                        SyncWorkerParams params = (SyncWorkerParams) this.firstArg;
                        PushStatsBatch locationRef = (PushStatsBatch) this.secondArg;
                        // The update task is launched first, while both fetcher job references are
                        // still empty. It can see the fetcher jobs only by reading those
                        // references later.
                        LaunchedJob watchJob = BuildersKt.launchInScope(scope, null, new LocationUpdateTask(params, locationRef, secondJob, firstJob, null), 3);
                        // Each fetcher gets its index, the watch job directly, and a reference to
                        // the other fetcher's job. The second fetcher's reference is still empty
                        // when the first fetcher is launched.
                        firstJob.element = BuildersKt.launchInScope(scope, null, new LocationFetcher(params, locationRef, secondJob, watchJob, null, 0), 3);
                        secondJob.element = BuildersKt.launchInScope(scope, null, new LocationFetcher(params, locationRef, firstJob, watchJob, null, 1), 3);
                        return Unit.INSTANCE;
                    }
                default:
                    {
                        // register the listener for location updates on the main looper
                        CoroutineUtils.throwOnFailure(result);
                        LocationClient client = (LocationClient) ((SyncWorkerParams) this.target).locationClient;
                        LocationRequest request = (LocationRequest) this.firstArg;
                        // The listener is read from the element of secondArg, so it must be stored
                        // there before this kind runs, or the not-null check below throws.
                        LocationListener listener = (LocationListener) ((PushStatsBatch) this.secondArg).element;
                        Looper mainLooper = Looper.getMainLooper();
                        // Falls back to the calling thread's looper only if no main looper exists,
                        // and fails when that one is missing too.
                        if (mainLooper == null) {
                            mainLooper = Looper.myLooper();
                            Preconditions.checkNotNull(mainLooper, "invalid null looper");
                        }
                        String simpleName = LocationListener.class.getSimpleName();
                        Preconditions.checkNotNull(listener, "Listener must not be null");
                        androidx.emoji2.text.g listenerHolder = new androidx.emoji2.text.g(mainLooper, listener, simpleName);
                        s_2 unregisterCall = new s_2(client, listenerHolder);
                        TaskRunnable registerCall = new TaskRunnable(unregisterCall, 7, request);
                        // The holder collects the register and unregister calls together with the
                        // method key, which is used below both for the registration and for call
                        // tracking.
                        RequestHolder requestHolder = new RequestHolder();
                        requestHolder.register = registerCall;
                        requestHolder.unregister = unregisterCall;
                        requestHolder.listenerHolder = listenerHolder;
                        requestHolder.methodKey = 2436;
                        ListenerKey key = (ListenerKey) listenerHolder.c;
                        Preconditions.checkNotNull(key, "Key must not be null");
                        androidx.emoji2.text.g registeredHolder = (androidx.emoji2.text.g) requestHolder.listenerHolder;
                        int methodKey = requestHolder.methodKey;
                        TaskRunnable registration = new TaskRunnable(requestHolder, registeredHolder, methodKey);
                        ClearRequest clearRequest = new ClearRequest(requestHolder, key);
                        Preconditions.checkNotNull((ListenerKey) registeredHolder.c, "Listener has already been released.");
                        ApiManager apiManager = client.apiManager;
                        TaskSource taskSource = new TaskSource();
                        apiManager.trackCall(taskSource, methodKey, client);
                        RegisterWrapper wrapper = new RegisterWrapper(new RegisterRequest(registration, clearRequest), taskSource);
                        Handler handler = apiManager.handler;
                        // Registration is handed to the API manager's handler as a message, so it
                        // happens on that handler's thread after this method has returned Unit.
                        // The TaskSource is not awaited here.
                        handler.sendMessage(handler.obtainMessage(8, new ApiMessage(wrapper, apiManager.requestCounter.get(), client)));
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as an IOException from kind 1, leave execute unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Used by createCopy for kinds 2 and 3. target stays null until createCopy sets it.
     */
    public CrossPromoCoroutine(Object firstArg, Object secondArg, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Used by createCopy for kinds 0, 1 and 4, where target is part of the copied state.
     */
    public CrossPromoCoroutine(Object target, Object firstArg, Object secondArg, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
