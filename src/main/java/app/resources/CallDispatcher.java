/*
 * Keeps four untyped slots whose contents depend on which constructor ran, and each method casts
 * them to the types it needs. Built with the default int mode, the slots are call deques. In that
 * mode promoteAndExecute moves ready calls into the running deque under a total cap and a per-host
 * cap, then submits them to a thread pool it creates on first use, and finishAsyncCall frees a
 * slot and promotes again. Built from AppDatabase, the executor slot is the database that
 * findToken queries. reportAuthError instead reads a response holder, a request and a chain so it
 * can replace a response.
 */
package app.resources;

import android.database.Cursor;
import android.security.identity.IdentityCredential;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import okhttp3.internal.connection.RealCall;

import okhttp3.Interceptor;

import kotlin.collections.MapsKt;

import com.zoho.accounts.clientframework.database.AppDatabase;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$ClientPortalSDK;

import app.compat.CompatBase;




import okhttp3.Request;
import okhttp3.Response;
import app.network2.ApiResult;
import okhttp3.ResponseBody;

import okhttp3.internal.Util;

import app.auth2.AuthError;

import java.io.InterruptedIOException;
import java.io.Serializable;
import java.security.Signature;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import com.google.android.gms.tasks.OnFailureListener;

import app.logging.ZennonixLogger;



import app.network2.Failure;
import app.network2.Pending;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import com.zoho.people.kiosk.ClientHelpers;





// The four slots hold different kinds of objects depending on the constructor used.
public final class CallDispatcher {
    /**
     * Holds a different object per constructor: the thread pool in the default mode (null until
     * promoteAndExecute creates it), the Room database in the AppDatabase form, an ArrayMap in
     * mode 3, or the Signature.
     */
    public Object executor;
    /**
     * Calls waiting for a running slot in the default mode; reportAuthError casts it to the holder
     * of the current response.
     */
    public final Object readyAsyncCalls;
    /**
     * Calls submitted and not yet finished in the default mode, whose size is checked against the
     * cap of 64; reportAuthError reads it as the original Request.
     */
    public final Object runningAsyncCalls;
    /**
     * Third deque in the default mode, read here only for its size; reportAuthError treats it as
     * the interceptor chain used to resend the request.
     */
    public final Object runningSyncCalls;

    /**
     * Stores the four objects as given, so the caller picks each slot's meaning; for
     * reportAuthError the second, third and fourth arguments must be the response holder, the
     * Request and the Interceptor.Chain.
     */
    public CallDispatcher(Object executor, Serializable readyAsyncCalls, Object runningAsyncCalls, Object runningSyncCalls) {
        this.executor = executor;
        this.readyAsyncCalls = readyAsyncCalls;
        this.runningAsyncCalls = runningAsyncCalls;
        this.runningSyncCalls = runningSyncCalls;
    }

    /**
     * Removes a finished call from the given deque under the lock, and a call that is not present
     * raises AssertionError, so finishing the same call twice fails on the second try. Promotion
     * runs after the lock is released so a waiting call can take the freed slot.
     */
    public void finishCall(ArrayDeque calls, Object call) {
        synchronized (this) {
            if (!calls.remove(call)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
        promoteAndExecute();
    }

    public final void finishAsyncCall(RealCall.AsyncCall call) {
        // The per-host counter drops before the call leaves the running deque, so the promotion
        // that follows already sees that host below its cap of 5.
        call.getCallsPerHost().decrementAndGet();
        finishCall((ArrayDeque) this.runningAsyncCalls, call);
    }

    /**
     * Returns the first IAMOAuthTokens row for the portal id, or null when no row matches. The
     * executor slot must hold a RoomDatabase, as the AppDatabase constructor sets, and the call
     * must not run on the main thread.
     */
    public final AuthToken findToken(String portalId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM IAMOAuthTokens WHERE portalId = ?", 1);
        // A null id binds SQL NULL, and since portalId = NULL is never true in SQL, the lookup
        // then returns null.
        if (portalId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, portalId);
        }
        ((RoomDatabase) this.executor).assertNotMainThread();
        Cursor cursor = DBUtil.query((RoomDatabase) this.executor, query, false, null);
        try {
            // Column indexes are resolved by name, so a missing column throws instead of filling
            // the wrong field.
            int portalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "portalId");
            int tokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "token");
            int refreshTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refreshToken");
            int scopesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scopes");
            int expiryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expiry");
            int enhancedVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enhancedVersion");
            AuthToken authToken = null;
            // Only the first row is used; any further rows for the same id are ignored.
            if (cursor.moveToFirst()) {
                AuthToken foundToken = new AuthToken();
                // A NULL string column leaves the matching field null instead of being read.
                if (!cursor.isNull(portalIdIndex)) {
                    foundToken.portalId = cursor.getString(portalIdIndex);
                }
                if (!cursor.isNull(tokenIndex)) {
                    foundToken.token = cursor.getString(tokenIndex);
                }
                if (!cursor.isNull(refreshTokenIndex)) {
                    foundToken.refreshToken = cursor.getString(refreshTokenIndex);
                }
                if (!cursor.isNull(scopesIndex)) {
                    foundToken.scopes = cursor.getString(scopesIndex);
                }
                foundToken.expiry = cursor.getLong(expiryIndex);
                foundToken.enhancedVersion = cursor.getInt(enhancedVersionIndex);
                authToken = foundToken;
            }
            return authToken;
        } finally {
            // Runs on both return and exception: the cursor closes and the query goes back to
            // Room's statement pool for reuse, so the query object must not be used afterwards.
            cursor.close();
            query.release();
        }
    }

    // Moves ready calls into the running set while under the limits, then submits them.
    public final void promoteAndExecute() {
        // Calls are gathered under the lock and submitted only after it is released, so submitting
        // never holds the dispatcher lock.
        ArrayList<RealCall.AsyncCall> executableCalls = new ArrayList<>();
        synchronized (this) {
            Iterator it = ((ArrayDeque) this.readyAsyncCalls).iterator();
            Intrinsics.checkNotNullExpressionValue(it, "readyAsyncCalls.iterator()");
            while (it.hasNext()) {
                RealCall.AsyncCall call = (RealCall.AsyncCall) it.next();
                // Reaching 64 running calls stops the scan entirely, and the remaining ready calls
                // wait for a later promotion.
                if (((ArrayDeque) this.runningAsyncCalls).size() >= 64) {
                    break;
                }
                // A call whose host already has 5 running calls is skipped but stays queued, and
                // calls for other hosts behind it can still move. Example: with host A at 5 and
                // host B at 2, a queued A call stays while a queued B call moves and B rises to 3.
                if (call.getCallsPerHost().get() >= 5) {
                    continue;
                }
                // Removing through the iterator keeps the scan valid while the deque shrinks; the
                // call is counted against its host and placed in the running deque before
                // submission.
                it.remove();
                call.getCallsPerHost().incrementAndGet();
                executableCalls.add(call);
                ((ArrayDeque) this.runningAsyncCalls).add(call);
            }
            synchronized (this) {
                ((ArrayDeque) this.runningAsyncCalls).size();
                ((ArrayDeque) this.runningSyncCalls).size();
            }
        }
        // The list is local to this call, so its size is fixed once the lock is released.
        int size = executableCalls.size();
        for (int i = 0; i < size; i++) {
            RealCall.AsyncCall call = executableCalls.get(i);
            ThreadPoolExecutor executorService;
            synchronized (this) {
                // Creates the pool on first use when no executor is present. It keeps no core
                // threads, allows unbounded threads and lets idle ones exit after 60 seconds; the
                // SynchronousQueue hands each call straight to a thread instead of queueing it,
                // and threads are named from the library name plus " Dispatcher" and are not
                // daemons.
                if (this.executor == null) {
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    SynchronousQueue<Runnable> synchronousQueue = new SynchronousQueue<>();
                    String threadName = Util.okHttpName + " Dispatcher";
                    Intrinsics.checkNotNullParameter(threadName, "name");
                    ThreadFactory threadFactory = Util.threadFactory(threadName, false);
                    this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, synchronousQueue, threadFactory);
                }
                executorService = (ThreadPoolExecutor) this.executor;
                Intrinsics.checkNotNull(executorService);
            }
            RealCall networkCall = call.getCall();
            try {
                try {
                    executorService.execute(call);
                    // After a successful submission the loop moves on; only a rejected submission
                    // falls through to finishAsyncCall below.
                    continue;
                } catch (RejectedExecutionException e) {
                    // A rejection, such as from a pool that has been shut down, becomes an
                    // InterruptedIOException with the original as its cause, and that exception
                    // ends the call's exchanges.
                    InterruptedIOException interruptedIOException = new InterruptedIOException("executor rejected");
                    interruptedIOException.initCause(e);
                    networkCall.noMoreExchanges$okhttp(interruptedIOException);
                    // The call's own callback is private to OkHttp, so only its exchanges end here.
                }
            } catch (Throwable th) {
                // If ending the exchanges throws, the call is finished first so its host count and
                // running slot are released, and then the error propagates.
                finishAsyncCall(call);
                throw th;
            }
            // Frees the rejected call's slot, which also starts another promotion pass.
            finishAsyncCall(call);
        }
    }

    /**
     * Replaces the current response after an auth outcome and logs the outcome as an event. With
     * OK it rebuilds the original request and sends it down the chain; with any other error it
     * uses an unauthorized response built from that error. IOException can come from proceeding
     * down the chain.
     */
    public final void reportAuthError(AuthError authError) throws java.io.IOException, InterruptedException {
        // Slot types expected here: the original Request, a Ref.ObjectRef holding the current Response,
        // and a RequestChain.
        Request authContext = (Request) this.runningAsyncCalls;
        Ref.ObjectRef pushStatsBatch = (Ref.ObjectRef) this.readyAsyncCalls;
        // The old body is closed quietly before replacement so its resources are released and
        // close errors are ignored; a response without a body is left as is.
        ResponseBody responseBody = ((Response) pushStatsBatch.element).body();
        if (responseBody != null) {
            Util.closeQuietly(responseBody);
        }
        // The builder starts from the original request's URL, method, headers and body.
        Request.Builder request = authContext.newBuilder();
        Response newResponse;
        if (authError == AuthError.OK) {
            ApiResult result = CompatBase.addRequestHeaders(request, authContext);
            // A Pending result sends the rebuilt request down the chain, a Failure supplies a
            // ready response instead, and any other result type throws
            // NoWhenBranchMatchedException.
            if (result instanceof Pending) {
                newResponse = ((Interceptor.Chain) this.runningSyncCalls).proceed(request.build());
            } else {
                if (!(result instanceof Failure)) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                newResponse = ((Failure) result).response;
            }
        } else {
            newResponse = ClientHelpers.unauthorizedResponse(authError, authContext);
        }
        // Writing into the shared holder is how the caller receives the replacement response.
        pushStatsBatch.element = newResponse;
        // The event is logged for every outcome, OK included, with the outcome's string form under
        // the key iamerrorcodes.
        HashMap eventProperties = MapsKt.hashMapOf(new Pair[]{new Pair("iamerrorcodes", String.valueOf(authError))});
        ZAEvents$ClientPortalSDK exceptionEvent = ZAEvents$ClientPortalSDK.exception;
        Intrinsics.checkNotNullParameter(exceptionEvent, "zennonixEventProtocol");
        ZennonixLogger.trackEvent(exceptionEvent, eventProperties);
    }

    /**
     * Mode 3 fills all four slots with empty maps and sparse arrays. Any other value builds the
     * three call deques and leaves executor null, so promoteAndExecute creates its pool on demand.
     */
    public CallDispatcher(int mode) {
        switch (mode) {
            case 3:
                this.executor = new ArrayMap();
                this.readyAsyncCalls = new SparseArray();
                this.runningAsyncCalls = new LongSparseArray();
                this.runningSyncCalls = new ArrayMap();
                return;
            default:
                this.readyAsyncCalls = new ArrayDeque();
                this.runningAsyncCalls = new ArrayDeque();
                this.runningSyncCalls = new ArrayDeque();
                return;
        }
    }

    /**
     * This and the next three single-object constructors each put their object in a different slot
     * and leave the rest null: Signature in executor, Cipher in readyAsyncCalls, Mac in
     * runningAsyncCalls, IdentityCredential in runningSyncCalls.
     */
    public CallDispatcher(Signature signature) {
        this.executor = signature;
        this.readyAsyncCalls = null;
        this.runningAsyncCalls = null;
        this.runningSyncCalls = null;
    }

    public CallDispatcher(Cipher cipher) {
        this.executor = null;
        this.readyAsyncCalls = cipher;
        this.runningAsyncCalls = null;
        this.runningSyncCalls = null;
    }

    public CallDispatcher(Mac mac) {
        this.executor = null;
        this.readyAsyncCalls = null;
        this.runningAsyncCalls = mac;
        this.runningSyncCalls = null;
    }

    public CallDispatcher(IdentityCredential identityCredential) {
        this.executor = null;
        this.readyAsyncCalls = null;
        this.runningAsyncCalls = null;
        this.runningSyncCalls = identityCredential;
    }

    /**
     * The database goes into executor for findToken. runningAsyncCalls gets CleanupSqlStatement
     * index 1, which updates token, scopes and expiry by portal id, and runningSyncCalls gets
     * index 2, which deletes the token row by portal id.
     */
    public CallDispatcher(AppDatabase appDatabase) {
        this.executor = appDatabase;
        this.readyAsyncCalls = new resources.InsertAdapter(appDatabase, 1);
        new resources.DeletionAdapter(appDatabase, 1);
        new resources.DeletionAdapter(appDatabase, 2);
        this.runningAsyncCalls = new CleanupSqlStatement(appDatabase, 1);
        this.runningSyncCalls = new CleanupSqlStatement(appDatabase, 2);
    }
}
