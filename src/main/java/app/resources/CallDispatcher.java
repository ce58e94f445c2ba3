package app.resources;

import android.database.Cursor;
import android.security.identity.IdentityCredential;
import android.util.SparseArray;

import androidx.fragment.app.o_2;

import calls.NetworkCall;
import calls.QueuedCall;

import chain.RequestChain;

import collections.MapUtils;

import com.zoho.accounts.clientframework.database.AppDatabase;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$ClientPortalSDK;

import app.compat.CompatBase;

import containers.CompactMap;
import containers.LongKeyMap;

import coroutines.CoroutineContextHolder;

import cursors.AppticsAppInfo;

import http.RawResponse;
import http.ResponseContent;

import httpcore.HttpUtils;
import httpcore.NamedThreadFactory;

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
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import listeners.FailureListener;

import app.logging.ZennonixLogger;

import queries.QueryUtils;

import requests.OutgoingRequest;

import results.AuthResult;
import app.network2.Failure;
import app.network2.Pending;

import runtime.Intrinsics;
import runtime.PushStatsBatch;

import session.AuthContext;

import stats.StatsGroupKey;

import sync.SyncWorkerParams;

import tasks.SqlDatabase;
import tasks.SqlQuery;

// The four slots hold different kinds of objects depending on the constructor used.
public final class CallDispatcher implements FailureListener {
    /**
     * Not final because promoteAndExecute creates the thread pool on first use.
     */
    public Object executor;
    public final Object readyAsyncCalls;
    public final Object runningAsyncCalls;
    public final Object runningSyncCalls;

    public CallDispatcher(Object executor, Serializable readyAsyncCalls, Object runningAsyncCalls, Object runningSyncCalls) {
        this.executor = executor;
        this.readyAsyncCalls = readyAsyncCalls;
        this.runningAsyncCalls = runningAsyncCalls;
        this.runningSyncCalls = runningSyncCalls;
    }

    @Override
    public final void onFailure(Exception exc) {
        // Only the four-argument constructor can supply these slot types; an instance built
        // another way fails here with ClassCastException.
        CoroutineContextHolder coroutineContextHolder = (CoroutineContextHolder) this.executor;
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.readyAsyncCalls;
        PushStatsBatch firstBatch = (PushStatsBatch) this.runningAsyncCalls;
        PushStatsBatch secondBatch = (PushStatsBatch) this.runningSyncCalls;
        SyncWorkerParams.handleFailure(atomicBoolean, firstBatch, secondBatch, coroutineContextHolder);
    }

    public void finishCall(ArrayDeque calls, Object call) {
        synchronized (this) {
            // A missing call throws before promotion, so the queues are not rescanned.
            if (!calls.remove(call)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
        // Runs after the lock is released, so submitting to the executor happens unlocked.
        promoteAndExecute();
    }

    public final void finishAsyncCall(QueuedCall call) {
        // The host counter drops before removal, so the promotion that follows sees the freed host
        // slot.
        call.hostCallCount.decrementAndGet();
        finishCall((ArrayDeque) this.runningAsyncCalls, call);
    }

    public final AuthToken findToken(String portalId) {
        SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM IAMOAuthTokens WHERE portalId = ?");
        // SQL "= NULL" matches no row, so a null portalId yields null.
        if (portalId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, portalId);
        }
        ((SqlDatabase) this.executor).beforeQuery();
        Cursor cursor = QueryUtils.query((SqlDatabase) this.executor, query);
        try {
            int portalIdIndex = AppticsAppInfo.getColumnIndex(cursor, "portalId");
            int tokenIndex = AppticsAppInfo.getColumnIndex(cursor, "token");
            int refreshTokenIndex = AppticsAppInfo.getColumnIndex(cursor, "refreshToken");
            int scopesIndex = AppticsAppInfo.getColumnIndex(cursor, "scopes");
            int expiryIndex = AppticsAppInfo.getColumnIndex(cursor, "expiry");
            int enhancedVersionIndex = AppticsAppInfo.getColumnIndex(cursor, "enhancedVersion");
            AuthToken authToken = null;
            // Only the first row is used; no rows returns null.
            if (cursor.moveToFirst()) {
                AuthToken foundToken = new AuthToken();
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
            // Runs even when reading throws, so neither the cursor nor the query is leaked.
            cursor.close();
            query.release();
        }
    }

    // Moves ready calls into the running set while under the limits, then submits them.
    public final void promoteAndExecute() {
        byte[] emptyBytes = HttpUtils.EMPTY_BYTES;
        ArrayList<QueuedCall> executableCalls = new ArrayList<>();
        synchronized (this) {
            Iterator it = ((ArrayDeque) this.readyAsyncCalls).iterator();
            Intrinsics.checkNotNullExpressionValue(it, "readyAsyncCalls.iterator()");
            while (it.hasNext()) {
                QueuedCall call = (QueuedCall) it.next();
                // The 64-call global cap stops the scan entirely.
                if (((ArrayDeque) this.runningAsyncCalls).size() >= 64) {
                    break;
                }
                // A host already at 5 calls is skipped but stays queued, so later calls for other
                // hosts can still run in FIFO order.
                if (call.hostCallCount.get() >= 5) {
                    continue;
                }
                it.remove();
                call.hostCallCount.incrementAndGet();
                executableCalls.add(call);
                ((ArrayDeque) this.runningAsyncCalls).add(call);
            }
            synchronized (this) {
                ((ArrayDeque) this.runningAsyncCalls).size();
                ((ArrayDeque) this.runningSyncCalls).size();
            }
        }
        int size = executableCalls.size();
        for (int i = 0; i < size; i++) {
            QueuedCall call = executableCalls.get(i);
            ThreadPoolExecutor executorService;
            synchronized (this) {
                // No core threads, no upper bound, 60-second idle timeout. The SynchronousQueue
                // hands each call to a thread directly instead of buffering it.
                if (this.executor == null) {
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    SynchronousQueue<Runnable> synchronousQueue = new SynchronousQueue<>();
                    String threadName = HttpUtils.clientName + " Dispatcher";
                    Intrinsics.checkNotNullParameter(threadName, "name");
                    NamedThreadFactory threadFactory = new NamedThreadFactory(threadName, false);
                    this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, timeUnit, synchronousQueue, threadFactory);
                }
                executorService = (ThreadPoolExecutor) this.executor;
                Intrinsics.checkNotNull(executorService);
            }
            NetworkCall networkCall = call.networkCall;
            byte[] emptyBytesAgain = HttpUtils.EMPTY_BYTES;
            try {
                try {
                    executorService.execute(call);
                    // On success the call stays in the running set; only the failure paths release
                    // it here.
                    continue;
                } catch (RejectedExecutionException e) {
                    // The rejection is surfaced as an IOException with the original cause
                    // attached.
                    InterruptedIOException interruptedIOException = new InterruptedIOException("executor rejected");
                    interruptedIOException.initCause(e);
                    networkCall.fail(interruptedIOException);
                    call.callback.onFailure(interruptedIOException);
                }
            } catch (Throwable th) {
                networkCall.client.dispatcher.finishAsyncCall(call);
                throw th;
            }
            // This releases the call's global and host slots. It re-enters promoteAndExecute
            // through finishCall, so later queued calls are retried.
            networkCall.client.dispatcher.finishAsyncCall(call);
        }
    }

    public final void reportAuthError(AuthError authError) {
        // Slot types expected here: AuthContext, a PushStatsBatch holding the current RawResponse,
        // and a RequestChain.
        AuthContext authContext = (AuthContext) this.runningAsyncCalls;
        PushStatsBatch pushStatsBatch = (PushStatsBatch) this.readyAsyncCalls;
        ResponseContent responseBody = ((RawResponse) pushStatsBatch.value).body;
        // The old body is closed before being replaced, so it is not leaked.
        if (responseBody != null) {
            HttpUtils.closeQuietly(responseBody);
        }
        OutgoingRequest request = authContext.currentRequest();
        RawResponse newResponse;
        if (authError == AuthError.OK) {
            AuthResult result = CompatBase.resolve(request, authContext);
            if (result instanceof Pending) {
                // Pending means the request is sent again as a copy through the chain.
                newResponse = ((RequestChain) this.runningSyncCalls).proceed(request.copy());
            } else {
                if (!(result instanceof Failure)) {
                    // Only Pending and Failure are handled; any other result throws.
                    throw new o_2();
                }
                newResponse = ((Failure) result).response;
            }
        } else {
            newResponse = com.bumptech.glide.d.f(authError, authContext);
        }
        // Replaces the response even when the new one came from the error path.
        pushStatsBatch.value = newResponse;
        // The event is logged for every error code, including OK, with the code as text.
        HashMap eventProperties = MapUtils.hashMapOf(new StatsGroupKey[]{new StatsGroupKey("iamerrorcodes", String.valueOf(authError))});
        ZAEvents$ClientPortalSDK exceptionEvent = ZAEvents$ClientPortalSDK.exception;
        Intrinsics.checkNotNullParameter(exceptionEvent, "zennonixEventProtocol");
        ZennonixLogger.trackEvent(exceptionEvent, eventProperties);
    }

    /**
     * Mode 3 builds four maps. Any other mode leaves executor null, which promoteAndExecute fills
     * in on first use.
     */
    public CallDispatcher(int mode) {
        switch (mode) {
            case 3:
                this.executor = new CompactMap();
                this.readyAsyncCalls = new SparseArray();
                this.runningAsyncCalls = new LongKeyMap();
                this.runningSyncCalls = new CompactMap();
                return;
            default:
                this.readyAsyncCalls = new ArrayDeque();
                this.runningAsyncCalls = new ArrayDeque();
                this.runningSyncCalls = new ArrayDeque();
                return;
        }
    }

    /**
     * Each single-object constructor fills one distinct slot and leaves the others null.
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

    public CallDispatcher(AppDatabase appDatabase) {
        this.executor = appDatabase;
        // This slot gets an insert statement rather than a call queue.
        this.readyAsyncCalls = new InsertStatement(appDatabase, 1);
        new UpdateStatement(appDatabase, 1);
        new UpdateStatement(appDatabase, 2);
        // Index 1 is the token UPDATE and index 2 the token DELETE, both keyed by portalId.
        this.runningAsyncCalls = new CleanupSqlStatement(appDatabase, 1);
        this.runningSyncCalls = new CleanupSqlStatement(appDatabase, 2);
    }
}
