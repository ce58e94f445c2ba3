/*
 * Bundles many unrelated roles behind one class. Each constructor fixes a kind number and fills up
 * to three untyped slots, and each method casts those slots to the types its role expects, so a
 * method works only on an instance whose slots hold those types. The roles include an object pool
 * that reuses items or builds them with a factory, and a keyed map of references registered with a
 * ReferenceQueue. Others are video profile providers that cache a filtered or resized profile set
 * per quality, and a processing node that builds output stream edges and links their consumers.
 * The rest are lifecycle event posting, token callbacks and shutdown on failure.
 */
package app.session;

import app.auth2.AuthError;
import app.auth2.TokenCallback;
import app.auth2.TokenResult;
import app.callbacks.EntryListener;
import app.callbacks.TaskRunnable;
import app.compat.GeometryUtils;
import app.core.ClockSource;
import app.core.Dispatcher;
import app.core.EventStore;
import app.core.EventUploader;
import app.network.NetworkUtils;
import app.resources.CallDispatcher;
import app.resources.InsertAdapter;
import app.resources.TokenCredentials;
import transcode.ByteBufferTranscoder;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;

import androidx.camera.video.internal.compat.quirk.StretchedVideoResolutionQuirk;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ServiceLifecycleDispatcher;
import androidx.work.impl.WorkDatabase_Impl;

import anim.AnimatedDrawable;
import appcontext.ContextHolder;
import async.AsyncResult;
import base.ContextHelper;
import bitmap.BitmapTranscoder;

import camera.RangeSpec;
import camera.SettingsHolder;
import camera.ShutdownResolver;
import camera.SurfaceTicket;
import camera.TransformInfo;

import com.zoho.accounts.clientframework.OAuthClient;
import com.zoho.people.kiosk.activities.CameraActivity;

import executors.CallerExecutor;
import filter.ProfileFilter;

import futures.CallbackRunnable;
import futures.CompletedFutures;
import futures.FutureChains;
import futures.FutureListener;
import futures.PendingResult;

import inject.ValueSource;

import load.CacheKey;
import load.LoadOptions;

import media.BridgeRunnable;
import media.CameraHandle;
import media.FixedProfileSet;
import media.ProcessorEntry;
import media.ProcessorHost;
import media.ProfileProvider;
import media.ProfileSet;
import media.QuirkList;
import media.StreamConfig;
import media.VideoProfile;

import java.lang.ref.ReferenceQueue;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import output.OutputConfig;

import pooling.ItemFactory;
import pooling.PooledItem;

import processing.CloseAction;
import processing.SessionState;

import recycle.BitmapRecycler;
import request.LoadCallback;
import resource.BitmapHolder;

import spec.StreamConfigBuilder;

import support.Checks;
import support.ObjectPool;
import support.SimplePool;

import surface.CancelTask;
import surface.DeferredSurface;
import surface.LinkFunction;
import surface.OutputMap;
import surface.ProcessingRequest;
import surface.ProcessorNode;
import surface.StreamEdge;

import tasks.Ordinals;
import tasks.PostedTask;
import tasks.RotateNonFatalsJob;
import tasks.TaskRunner;

import threads.NamedThreadFactory;

import v4.LoadJob;
import v4.ReleaseListener;
import v4.ResourceHandle;
import v4.ResourceReference;
import v4.SettingItem;
import androidx.camera.core.impl.utils.Threads;

/**
 * Shared holder for several unrelated callbacks; {@code kind} selects which behaviour applies.
 */
public final class ProxyDispatcher implements FutureListener, ProfileProvider, h5.b_2, ValueSource, ObjectPool, TokenCallback {
    /**
     * Role selector set by each constructor: getProfile and hasProfile send kind 3 to the quirk
     * path, reset and onFailure treat kind 1 specially, and every other value takes the default
     * branch.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    /**
     * Not final because observe swaps in the latest dispatch runnable here and process stores a
     * fresh OutputMap here on each call.
     */
    public Object tertiary;

    /**
     * Fills the slots directly in primary, secondary, tertiary order for roles whose collaborators
     * are built elsewhere.
     */
    public ProxyDispatcher(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Returns an item to the pool. A PooledItem is marked released, the item is cleared as a List
     * unless the NetworkUtils in secondary has kind 4, and the SimplePool in tertiary then takes
     * it and gives the result.
     */
    @Override
    public boolean accept(Object released) {
        if (released instanceof PooledItem) {
            ((PooledItem) released).stateMarker().released = true;
        }
        switch (((NetworkUtils) this.secondary).kind) {
            case 4:
                break;
            default:
                List list = (List) released;
                list.clear();
                break;
        }
        return ((SimplePool) this.tertiary).release(released);
    }

    /**
     * Both resolvers cache their answer per quality in the tertiary map, so repeated lookups for
     * one quality do not query the wrapped provider again.
     */
    @Override
    public ProfileSet getProfile(int quality) {
        switch (this.kind) {
            case 3:
                return resolveStretchedProfile(quality);
            default:
                return resolveProfile(quality);
        }
    }

    /**
     * Takes an item from the SimplePool in tertiary or, when that gives null, builds one with the
     * ItemFactory in primary and logs it at verbose level. Either way a PooledItem has its
     * released flag reset before being handed out, undoing what accept set.
     */
    @Override
    public Object acquire() {
        Object item = ((SimplePool) this.tertiary).acquire();
        if (item == null) {
            item = ((ItemFactory) this.primary).create();
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + ((Object) item.getClass()));
            }
        }
        if (item instanceof PooledItem) {
            ((PooledItem) item).stateMarker().released = false;
        }
        return item;
    }

    /**
     * Kind 1 gives the provider in primary the settings holder and the result of
     * ContextHelper.unwrap on the CameraActivity; any other kind only clears the pending field of
     * the SessionState in tertiary.
     */
    @Override
    public void reset(Object result) {
        switch (this.kind) {
            case 1:
                {
                    androidx.camera.lifecycle.c_2 provider = (androidx.camera.lifecycle.c_2) this.primary;
                    provider.e = (SettingsHolder) this.secondary;
                    provider.f = ContextHelper.unwrap((CameraActivity) this.tertiary);
                    return;
                }
            default:
                {
                    ((SessionState) this.tertiary).pending = null;
                    return;
                }
        }
    }

    /**
     * A BitmapDrawable has its bitmap wrapped in a BitmapHolder tied to the recycler in primary
     * and passed to the bitmap transcoder in secondary. An AnimatedDrawable goes whole to the
     * byte-buffer transcoder in tertiary, and any other drawable gives null.
     */
    @Override
    public ResourceHandle e(ResourceHandle input, LoadOptions options) {
        Drawable drawable = (Drawable) input.get();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapTranscoder) this.secondary).transcode(BitmapHolder.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapRecycler) this.primary), options);
        }
        if (drawable instanceof AnimatedDrawable) {
            return ((ByteBufferTranscoder) this.tertiary).transcode(input, options);
        }
        return null;
    }

    /**
     * Builds a new EventUploader on each call from the store and clock supplied by the two
     * ValueSources and the context held by the dispatcher target in tertiary.
     */
    @Override
    public Object get() {
        Object store = ((ValueSource) this.primary).get();
        ClockSource clock = (ClockSource) ((ValueSource) this.secondary).get();
        Context context = ((ContextHolder) ((Dispatcher) this.tertiary).target).context;
        return new EventUploader((EventStore) store, clock, context);
    }

    /**
     * True only when the wrapped provider has the quality and the resolver gives a non-null set;
     * the provider is checked first, so the resolver runs only for supported qualities and its
     * answer is cached.
     */
    @Override
    public boolean hasProfile(int quality) {
        switch (this.kind) {
            case 3:
                return ((ProfileProvider) this.primary).hasProfile(quality) && resolveStretchedProfile(quality) != null;
            default:
                return ((ProfileProvider) this.primary).hasProfile(quality) && resolveProfile(quality) != null;
        }
    }

    /**
     * Registers the new reference with the queue in secondary. A reference already mapped to the
     * key has its resource dropped and is cleared, so a later removeResource for it releases
     * nothing.
     */
    public synchronized void putResource(CacheKey key, SettingItem settingItem) {
        ResourceReference reference = new ResourceReference(key, settingItem, (ReferenceQueue) this.secondary);
        ResourceReference previous = (ResourceReference) ((HashMap) this.primary).put(key, reference);
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    /**
     * A null error is reported as general_error. invalid_mobile_code and invalid_code are not
     * reported; they clear the OAuth session for the stored token and post a task to the main
     * looper. Every other error goes straight to the call dispatcher.
     */
    @Override
    public void onError(AuthError error) {
        OAuthClient oAuthClient = (OAuthClient) this.tertiary;
        TokenCredentials tokenCredentials = (TokenCredentials) this.secondary;
        CallDispatcher callDispatcher = (CallDispatcher) this.primary;
        if (error != null) {
            if (error != AuthError.invalid_mobile_code && error != AuthError.invalid_code) {
                callDispatcher.reportAuthError(error);
                return;
            }
            oAuthClient.clearSession(tokenCredentials.token);
            new Handler(Looper.getMainLooper()).post(new PostedTask(2));
            return;
        }
        callDispatcher.reportAuthError(AuthError.general_error);
    }

    /**
     * Removes the key under this object's lock, then builds a SettingItem around the resource and
     * hands it to the release listener.
     */
    public void removeResource(ResourceReference reference) {
        ResourceHandle resource;
        synchronized (this) {
            ((HashMap) this.primary).remove(reference.key);
            // Nothing is released for a reference that is not cacheable or whose resource was
            // already nulled, as putResource does for a replaced entry.
            if (!reference.cacheable || (resource = reference.resource) == null) {
                return;
            }
        }
        // The release callback runs after the synchronized block ends, so the listener is never
        // called while this object's lock is held.
        SettingItem released = new SettingItem(resource, true, false, reference.key, (ReleaseListener) this.tertiary);
        ((ReleaseListener) this.tertiary).onResourceReleased(reference.key, released);
    }

    /**
     * Passes the result's status through the same reportAuthError path that onError uses for
     * failures.
     */
    @Override
    public void onTokenReceived(TokenResult tokenResult) {
        ((CallDispatcher) this.primary).reportAuthError(tokenResult.status);
    }

    /**
     * Builds transform info from the input's resolution and the output's crop, rotation and
     * mirroring. The camera is attached only when the input has a camera transform. The output
     * edge's surface future is then chained through LinkFunction, and a listener is added for the
     * linked result.
     */
    public void linkConsumer(StreamEdge input, Map.Entry entry) {
        StreamEdge edge = (StreamEdge) entry.getValue();
        Size size = input.streamConfig.resolution;
        Rect rect = ((OutputConfig) entry.getKey()).cropRect;
        CameraHandle camera = input.hasCameraTransform ? (CameraHandle) this.secondary : null;
        int rotationDegrees = ((OutputConfig) entry.getKey()).rotationDegrees;
        boolean mirroring = ((OutputConfig) entry.getKey()).mirroring;
        TransformInfo transformInfo = new TransformInfo(size, rect, camera, rotationDegrees, mirroring);
        int format = ((OutputConfig) entry.getKey()).format;
        // The caller must be on the main thread, and the edge must be open and not yet linked; a
        // second link on the same edge fails the state check.
        Threads.checkMainThread();
        edge.checkNotClosed();
        Checks.checkState("Consumer can only be linked once.", !edge.consumerLinked);
        // The flag is set before the future chain is built, so a repeated call fails at the check
        // even while the first link is still pending.
        edge.consumerLinked = true;
        DeferredSurface deferredSurface = edge.deferredSurface;
        PendingResult linked = FutureChains.transform(deferredSurface.surfaceFuture(), new LinkFunction(edge, deferredSurface, format, transformInfo, null), com.bumptech.glide.e_2.s());
        AppHolder appHolder = new AppHolder(this, 11, edge);
        CallerExecutor executor = com.bumptech.glide.e_2.s();
        linked.addListener(new CallbackRunnable(linked, 0, appHolder), executor);
    }

    /**
     * Keeps only the video profiles that ProfileFilter.matches accepts for the range in secondary,
     * and caches the set per quality, storing null when nothing matches. An unsupported quality
     * returns null without being cached, so the provider is asked again next time.
     */
    public ProfileSet resolveProfile(int quality) {
        ProfileProvider provider = (ProfileProvider) this.primary;
        HashMap hashMap = (HashMap) this.tertiary;
        // containsKey is used instead of a null check, because a quality whose profiles all failed
        // the filter is cached as null and must not be recomputed.
        if (hashMap.containsKey(quality)) {
            return (ProfileSet) hashMap.get(quality);
        }
        boolean supported = provider.hasProfile(quality);
        FixedProfileSet filtered = null;
        if (supported) {
            ProfileSet profiles = provider.getProfile(quality);
            RangeSpec range = (RangeSpec) this.secondary;
            if (profiles != null) {
                ArrayList arrayList = new ArrayList<>();
                for (VideoProfile videoProfile : (List<VideoProfile>) profiles.videoProfiles()) {
                    if (ProfileFilter.matches(videoProfile, range)) {
                        arrayList.add(videoProfile);
                    }
                }
                if (!arrayList.isEmpty()) {
                    // The new set keeps the source's duration, file format and audio profiles and
                    // replaces only the video list.
                    filtered = FixedProfileSet.create(profiles.durationSeconds(), profiles.fileFormat(), profiles.audioProfiles(), arrayList);
                }
            }
            hashMap.put(quality, filtered);
        }
        return filtered;
    }

    /**
     * When the QuirkList in secondary holds a StretchedVideoResolutionQuirk and the quality is 4,
     * 5 or 6, every video profile gets a fixed 4:3 width and height, with every other field
     * copied. The answer is cached per quality, including null for unsupported qualities.
     */
    public ProfileSet resolveStretchedProfile(int quality) {
        ProfileProvider provider = (ProfileProvider) this.primary;
        HashMap hashMap = (HashMap) this.tertiary;
        if (hashMap.containsKey(quality)) {
            return (ProfileSet) hashMap.get(quality);
        }
        ProfileSet profile;
        if (provider.hasProfile(quality)) {
            profile = provider.getProfile(quality);
            // A quality the provider reports as supported must give a non-null set, or
            // requireNonNull throws here.
            Objects.requireNonNull(profile);
            ArrayList quirks = ((QuirkList) this.secondary).getAll(StretchedVideoResolutionQuirk.class);
            int size = quirks.size();
            int index = 0;
            Size stretchedSize;
            // The first present quirk decides the replacement resolution for this quality.
            while (true) {
                if (index >= size) {
                    stretchedSize = null;
                    break;
                }
                StretchedVideoResolutionQuirk quirk = (StretchedVideoResolutionQuirk) quirks.get(index);
                index++;
                // A null entry is skipped, so a later quirk in the list can still decide the size.
                if (quirk == null) {
                    continue;
                }
                // Example: quality 5 with a quirk present gives 960x720 for each video profile;
                // quality 2 gives null, and the provider's set is cached unchanged.
                if (quality == 4) {
                    stretchedSize = new Size(640, 480);
                } else if (quality == 5) {
                    stretchedSize = new Size(960, 720);
                } else if (quality == 6) {
                    stretchedSize = new Size(1440, 1080);
                } else {
                    stretchedSize = null;
                }
                break;
            }
            // With no quirk or no mapped size, the provider's own set is cached and returned as it
            // is.
            if (stretchedSize == null) {
                hashMap.put(quality, profile);
                return profile;
            }
            ArrayList arrayList = new ArrayList<>();
            for (VideoProfile videoProfile : (List<VideoProfile>) profile.videoProfiles()) {
                int codec = videoProfile.codec;
                String videoCodecMimeType = videoProfile.mediaType;
                int bitrate = videoProfile.bitrate;
                int frameRate = videoProfile.frameRate;
                int width = stretchedSize.getWidth();
                int height = stretchedSize.getHeight();
                int profileId = videoProfile.profile;
                int bitDepth = videoProfile.bitDepth;
                int chromaSubsampling = videoProfile.chromaSubsampling;
                int hdrFormat = videoProfile.hdrFormat;
                arrayList.add(new VideoProfile(codec, videoCodecMimeType, bitrate, frameRate, width, height, profileId, bitDepth, chromaSubsampling, hdrFormat));
            }
            if (!arrayList.isEmpty()) {
                profile = FixedProfileSet.create(profile.durationSeconds(), profile.fileFormat(), profile.audioProfiles(), arrayList);
                hashMap.put(quality, profile);
                return profile;
            }
        }
        // Reached for an unsupported quality, or for a supported one whose set had no video
        // profiles; either way null is cached, so the provider is not asked again.
        profile = null;
        hashMap.put(quality, profile);
        return profile;
    }

    /**
     * Runs any dispatch still held from the previous event at once, then posts the new one to the
     * front of the handler queue and keeps it. An earlier event therefore reaches the
     * LifecycleRegistry before a later one.
     */
    public void observe(Lifecycle.Event observer) {
        ServiceLifecycleDispatcher.DispatchRunnable pending = (ServiceLifecycleDispatcher.DispatchRunnable) this.tertiary;
        if (pending != null) {
            pending.run();
        }
        ServiceLifecycleDispatcher.DispatchRunnable dispatch = new ServiceLifecycleDispatcher.DispatchRunnable((LifecycleRegistry) this.primary, observer);
        this.tertiary = dispatch;
        ((Handler) this.secondary).postAtFrontOfQueue(dispatch);
    }

    /**
     * Releases the processor node in primary before handing a TaskRunnable that refers back to
     * this object to the next call.
     */
    public void scheduleShutdown() {
        ((ProcessorNode) this.primary).release();
        com.bumptech.glide.c_2.F(new TaskRunnable(23, this));
    }

    /**
     * On the main thread, builds one output StreamEdge per requested output into a fresh OutputMap
     * kept in tertiary. A surface ticket is then opened from the input for the node, or cancelled
     * if the node is already released. Each output is linked to the input and given an
     * invalidation listener. Last, a close action tied to the map is added to the input.
     */
    public OutputMap process(ProcessingRequest imageProcessingRequest) {
        Threads.checkMainThread();
        this.tertiary = new OutputMap();
        StreamEdge input = imageProcessingRequest.input;
        for (OutputConfig output : (List<OutputConfig>) imageProcessingRequest.outputs) {
            AbstractMap map = (OutputMap) this.tertiary;
            Rect cropRect = output.cropRect;
            int rotationDegrees = output.rotationDegrees;
            boolean mirroring = output.mirroring;
            // Copies the input's sensor-to-buffer matrix and appends the crop-to-buffer mapping
            // with the output's rotation and mirroring, so the new edge maps sensor coordinates
            // straight into its own buffer.
            Matrix sensorToBufferTransform = new Matrix(input.sensorToBufferTransform);
            RectF rectF = new RectF(cropRect);
            Size bufferSize = output.size;
            sensorToBufferTransform.postConcat(GeometryUtils.createRectMatrix(rectF, new RectF(0.0f, 0.0f, bufferSize.getWidth(), bufferSize.getHeight()), rotationDegrees, mirroring));
            // The crop size, rotated by the output's rotation, must have an aspect ratio
            // compatible with the buffer size, or the argument check fails.
            Checks.checkArgument(GeometryUtils.isAspectRatioCompatible(GeometryUtils.rotateSize(GeometryUtils.toSize(cropRect), rotationDegrees), false, bufferSize));
            Rect viewPortRect = new Rect(0, 0, bufferSize.getWidth(), bufferSize.getHeight());
            StreamConfigBuilder builder = input.streamConfig.toBuilder();
            builder.resolution = bufferSize;
            StreamConfig streamConfig = builder.build();
            // The new edge keeps only the rotation the output did not apply, and it is mirrored
            // only when input and output mirroring differ; for example, input 270 with output 90
            // leaves 180.
            map.put(output, new StreamEdge(output.targets, output.format, streamConfig, sensorToBufferTransform, false, viewPortRect, input.rotationDegrees - rotationDegrees, -1, input.mirroring != mirroring));
        }
        ProcessorNode node = (ProcessorNode) this.primary;
        SurfaceTicket ticket = input.createSurfaceTicket((CameraHandle) this.secondary, true);
        // A node released in the meantime gets its ticket cancelled instead of having work
        // submitted.
        if (node.released.get()) {
            ticket.cancel();
        } else {
            node.submit(new BridgeRunnable(node, 9, ticket), new CancelTask(ticket, 0));
        }
        for (Map.Entry entry : (Set<Map.Entry>) ((OutputMap) this.tertiary).entrySet()) {
            linkConsumer(input, entry);
            ((StreamEdge) entry.getValue()).addInvalidatedListener(new EntryListener(this, input, entry, 10));
        }
        OutputMap result = (OutputMap) this.tertiary;
        CloseAction closeAction = new CloseAction(2, result);
        input.closeActions.add(closeAction);
        return (OutputMap) this.tertiary;
    }

    /**
     * Kind 1 runs the provider's task on the main thread, then shuts down the settings holder
     * according to its state and resets the provider. Every other kind unregisters its processor
     * entries.
     */
    @Override
    public void onFailure(Throwable error) {
        switch (this.kind) {
            case 1:
                {
                    androidx.camera.lifecycle.c_2 provider = (androidx.camera.lifecycle.c_2) this.primary;
                    TaskRunnable task = new TaskRunnable(4, provider);
                    if (Threads.isMainThread()) {
                        task.run();
                    } else {
                        // Off the main thread the task is posted and this thread waits on the
                        // latch for up to 30000 ms. A failed post fails the state check, a timeout
                        // throws IllegalStateException, and an interrupt is rethrown wrapped.
                        CountDownLatch latch = new CountDownLatch(1);
                        Checks.checkState("Unable to post to main thread",
                                new Handler(Looper.getMainLooper()).post(new BridgeRunnable(task, 3, latch)));
                        try {
                            if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                                throw new IllegalStateException("Timeout to wait main thread execution");
                            }
                        } catch (InterruptedException interrupted) {
                            throw new androidx.fragment.app.o_2(interrupted);
                        }
                    }
                    SettingsHolder holder = provider.e;
                    AsyncResult shutdownResult;
                    if (holder != null) {
                        Object lock = holder.lock;
                        synchronized (lock) {
                            // Removes pending callbacks tagged retry_token, so no retry fires once
                            // shutdown begins.
                            holder.handler.removeCallbacksAndMessages("retry_token");
                            // Ordinal 0 marks the holder as state 5 with an already-completed
                            // result, and 1 throws because the holder is still initializing. 2 or
                            // 3 set state 5, stop the executor and start a new shutdown future.
                            // Any other ordinal reuses the stored shutdownResult.
                            int state = Ordinals.of(holder.state);
                            if (state != 0) {
                                if (state == 1) {
                                    throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                                }
                                if (state == 2 || state == 3) {
                                    holder.state = 5;
                                    SettingsHolder.stopExecutor(holder.executor);
                                    holder.shutdownResult = com.bumptech.glide.c_2.n(new ShutdownResolver(holder));
                                }
                                shutdownResult = holder.shutdownResult;
                            } else {
                                holder.state = 5;
                                shutdownResult = CompletedFutures.NULL_RESULT;
                            }
                        }
                    } else {
                        shutdownResult = CompletedFutures.NULL_RESULT;
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNull(shutdownResult);
                    // Stores the shutdown result and clears the provider's other fields under its
                    // lock, before the holder and unwrapped references are dropped outside it.
                    synchronized (provider.a) {
                        provider.b = null;
                        provider.c = shutdownResult;
                        provider.g_2.clear();
                        provider.h.clear();
                    }
                    provider.e = null;
                    provider.f = null;
                    return;
                }
            default:
                {
                    ((SessionState) this.tertiary).pending = null;
                    ArrayList arrayList = (ArrayList) this.primary;
                    if (!arrayList.isEmpty()) {
                        int size = arrayList.size();
                        int index = 0;
                        while (index < size) {
                            Object item = arrayList.get(index);
                            index++;
                            ProcessorEntry entry = (ProcessorEntry) item;
                            ((ProcessorHost) this.secondary).unregister(entry);
                        }
                        arrayList.clear();
                    }
                    return;
                }
        }
    }

    /**
     * Same slots as the four-argument constructor but takes tertiary first; the boolean only
     * separates the two signatures and is never read.
     */
    public ProxyDispatcher(Object tertiary, Object primary, Object secondary, int kind, boolean reordered) {
        this.kind = kind;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * A new LifecycleRegistry for the owner and a Handler on the calling thread's looper; tertiary
     * stays null until observe stores a dispatch.
     */
    public ProxyDispatcher(LifecycleOwner owner) {
        this.kind = 2;
        this.primary = new LifecycleRegistry(owner);
        this.secondary = new Handler();
    }

    /**
     * Both trackers wrap the same database and differ only by 0 and 1; the InsertAdapter built
     * here is not kept.
     */
    public ProxyDispatcher(WorkDatabase_Impl workDatabase) {
        this.kind = 0;
        this.primary = workDatabase;
        new InsertAdapter(workDatabase, 16, false);
        this.secondary = new TrackerContext(workDatabase, 0);
        this.tertiary = new TrackerContext(workDatabase, 1);
    }

    /**
     * Starts a single-thread executor running a task given this object, next to an empty key map
     * and the queue that putResource registers references with.
     */
    public ProxyDispatcher() {
        this.kind = 10;
        Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
        this.primary = new HashMap<>();
        this.secondary = new ReferenceQueue<>();
        executor.execute(new androidx.activity.h(23, this));
    }

    /**
     * Kind 12 makes getProfile and hasProfile use the range filter, with an empty per-quality
     * cache.
     */
    public ProxyDispatcher(ProfileProvider provider, RangeSpec range) {
        this.kind = 12;
        this.tertiary = new HashMap<>();
        this.primary = provider;
        this.secondary = range;
    }

    /**
     * Kind 3 makes getProfile and hasProfile use the quirk path, with an empty per-quality cache.
     */
    public ProxyDispatcher(ProfileProvider provider, QuirkList quirks) {
        this.kind = 3;
        this.tertiary = new HashMap<>();
        this.primary = provider;
        this.secondary = quirks;
    }

    /**
     * tertiary stays null until process stores the OutputMap it builds.
     */
    public ProxyDispatcher(CameraHandle camera, ProcessorNode node) {
        this.kind = 7;
        this.secondary = camera;
        this.primary = node;
    }

    public ProxyDispatcher(ReleaseListener listener, LoadCallback callback, LoadJob job) {
        this.kind = 11;
        this.tertiary = listener;
        this.secondary = callback;
        this.primary = job;
    }

    /**
     * Schedules a RotateNonFatalsJob for this object 2000 ms after construction on the host's
     * scheduled executor and keeps the returned future in primary; the flag in secondary starts
     * false.
     */
    public ProxyDispatcher(DelayedTaskHost host) {
        this.kind = 9;
        this.tertiary = host;
        this.secondary = new AtomicBoolean(false);
        this.primary = ((TaskRunner) host.taskRunner).scheduledExecutor.schedule(new RotateNonFatalsJob(this, 1), 2000L, TimeUnit.MILLISECONDS);
    }
}
