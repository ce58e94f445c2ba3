/*
 * One class carries many unrelated behaviours, selected by the type code that each constructor
 * sets, and two untyped slots, primary and secondary, whose contents depend on that code.
 * Depending on the constructor, the slots hold a camera id and use-case map, a lock map and pool,
 * a work database, a list of key=value entries, a quality list and fallback, or a camera
 * controller and session. Each method casts the slots to the types it expects, so calling a method
 * on an instance built for another purpose breaks at those casts. onSuccess, onFailure and
 * toString switch on type to pick their branch.
 */
package model;

import adapters.StatementAdapter;

import args.Arguments;

import cache.KeyLock;

import callbacks.ListenerTask;

import camera.CameraTask;
import camera.ClosedSurfaceException;
import camera.DeferredSurface;
import camera.ImageAvailableListener;
import camera.ImageReaderSource;
import camera.SessionConfigCollector;
import camera.SessionErrorListener;
import camera.SessionSettings;
import camera.StreamSettings;
import camera.TagSet;
import camera.UseCaseEntry;
import camera.UseCaseSettings;

import camera2.CameraController;
import camera2.SessionHandle;

import codec.Encoder;

import androidx.room.util.DBUtil;

import effects.SurfaceProcessor;

import emoji.LoaderConfig;

import events.Channel;

import executors.TaskExecutor;
import executors.WrappedExecutor;

import futures.FutureListener;

import androidx.core.graphics.Insets;

import helpers.DispatchTask;
import helpers.TextBuilders;

import imaging.ImageFrame;
import imaging.SettableImage;
import imaging.StateError;

import info.ImmutableInfo;

import insets.InsetsSource;
import insets.SettingItem;
import insets.WindowInsetsData;

import layout.InitialPadding;
import layout.ViewHelper;

import location.LocationClient;

import androidx.camera.core.Logger;

import output.OutputTag;

import pending.ValueRef;

import pool.LockPool;

import processing.OutputSurface;
import processing.OutputTarget;

import proxy.ImageInfoWrapper;

import quality.FallbackRule;

import remote.ClientCall;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import solver.Equations;
import solver.Variable;

import strings.TextJoin;

import tasks.TaskSource;

import validation.Validation;

import widget.BehaviorBinding;

import android.database.Cursor;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.gms.location.LocationRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instances are built through one of the typed constructors below, and only the methods matching
 * that construction can be called safely.
 */
public final class CompositeHandler implements SettingItem, ImageReaderSource, ClientCall, FutureListener {
    /**
     * Both slots are plain Objects whose meaning is fixed per constructor; methods cast them
     * without checking, so the constructor and the methods used must agree.
     */
    public Object primary;
    public Object secondary;
    // Selects which behaviour the shared methods run.
    public final int type;

    public CompositeHandler(WorkDatabase_Impl workDatabase_Impl) {
        this.type = 0;
        this.primary = workDatabase_Impl;
        this.secondary = new StatementAdapter(workDatabase_Impl, 18, false);
        new TrackerContext(workDatabase_Impl, 17);
    }

    // Counts the groups of groupSize that itemCount entries close, plus one if another entry would not fit.
    public static int countGroups(int itemCount, int groupSize) {
        // Example: itemCount 7, groupSize 3 closes groups after the third and sixth entries,
        // leaves filled at 1, and returns 2, because the final check 1 + 1 > 3 is false.
        int filled = 0;
        int groups = 0;
        for (int index = 0; index < itemCount; index++) {
            if (++filled == groupSize) {
                groups++;
                filled = 0;
            } else if (filled > groupSize) {
                groups++;
                filled = 1;
            }
        }
        return filled + 1 > groupSize ? groups + 1 : groups;
    }

    /**
     * The reader-facing overrides pass straight through to the object in primary; only the two
     * acquire calls add anything, by wrapping the returned image in createRequest.
     */
    @Override
    public int getHeight() {
        return ((androidx.activity.s_2) this.primary).a();
    }

    /**
     * The LocationClient arrives as obj and the TaskSource as obj2, while the request and the
     * other argument come from this instance's slots.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        ((LocationClient) obj).requestUpdates((androidx.activity.s_2) this.primary, (LocationRequest) this.secondary, (TaskSource) obj2);
    }

    /**
     * The arguments come as value then key, and the entry is stored as "key=value" text for the
     * type 21 toString; for example, addEntry(5, "w") stores "w=5".
     */
    public void addEntry(Object value, String key) {
        ((ArrayList)this.primary).add(key + "=" + value);
    }

    @Override
    public WindowInsetsData onApplyInsets(View view, WindowInsetsData windowInsets) {
        BehaviorBinding binding = (BehaviorBinding) this.primary;
        InitialPadding initialPadding = (InitialPadding) this.secondary;
        // Padding is rebuilt from the initial values on every callback instead of from the current
        // padding, so repeated insets dispatches do not stack on each other.
        int start = initialPadding.start;
        int end = initialPadding.end;
        int bottom = initialPadding.bottom;
        InsetsSource insetsSource = windowInsets.impl;
        Insets systemBars = insetsSource.getInsets(7);
        Insets gestures = insetsSource.getInsets(32);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) binding.target;
        bottomSheetBehavior.w = systemBars.top;
        boolean isRtl = ViewHelper.isRtl(view);
        // Current padding is the starting point, so a side whose flag is off keeps whatever
        // padding the view already has.
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        // When o is set, the bottom inset is stored on the behaviour and added to the initial
        // bottom padding; for example, an inset of 48 with an initial bottom of 8 gives 56.
        if (bottomSheetBehavior.o) {
            int insetBottom = windowInsets.getSystemBottomInset();
            bottomSheetBehavior.v = insetBottom;
            paddingBottom = insetBottom + bottom;
        }
        if (bottomSheetBehavior.p) {
            // Under RTL the left side takes the initial end padding instead of start, so with
            // isRtl true, end 12 and a left inset of 0, paddingLeft becomes 12.
            paddingLeft = (isRtl ? end : start) + systemBars.left;
        }
        if (bottomSheetBehavior.q) {
            paddingRight = (!isRtl ? end : start) + systemBars.right;
        }
        boolean changed = false;
        // A margin is written only when it differs from the inset, and changed records whether any
        // of the three was written.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (bottomSheetBehavior.s) {
            int left = systemBars.left;
            if (marginLayoutParams.leftMargin != left) {
                marginLayoutParams.leftMargin = left;
                changed = true;
            }
        }
        if (bottomSheetBehavior.t) {
            int right = systemBars.right;
            if (marginLayoutParams.rightMargin != right) {
                marginLayoutParams.rightMargin = right;
                changed = true;
            }
        }
        if (bottomSheetBehavior.u) {
            int top = systemBars.top;
            if (marginLayoutParams.topMargin != top) {
                marginLayoutParams.topMargin = top;
                changed = true;
            }
        }
        // setLayoutParams is called only after a real margin change, so an unchanged dispatch does
        // not request a new layout.
        if (changed) {
            view.setLayoutParams(marginLayoutParams);
        }
        // Top padding is always kept as it is; the top inset reaches the view only through the top
        // margin, when u is set.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (binding.enabled) {
            bottomSheetBehavior.m = gestures.bottom;
        }
        if (bottomSheetBehavior.o || binding.enabled) {
            bottomSheetBehavior.I();
        }
        // The same insets object is returned unchanged, so this listener does not consume any of
        // it.
        return windowInsets;
    }

    @Override
    public void close() {
        ((androidx.activity.s_2) this.primary).close();
    }

    @Override
    public void onSuccess(Object obj) {
        // Type 12 receives a surface output for a surface processor; every other type treats the
        // call as a successful camera configuration.
        switch (this.type) {
            case 12:
                OutputSurface surfaceOutput = (OutputSurface) obj;
                SurfaceProcessor processor = (SurfaceProcessor) ((ValueRef) this.secondary).value;
                // If the processor has already been released, the output is closed at once rather
                // than submitted, so it is not left open with no consumer.
                if (processor.released.get()) {
                    surfaceOutput.close();
                    break;
                } else {
                    processor.submit(new CameraTask(processor, 13, surfaceOutput), new DispatchTask(21, surfaceOutput));
                    break;
                }
            default:
                // The state moves from 10 to 11 only when the state holder also reads 2; in any
                // other combination the success is ignored.
                if ((((CameraController) this.secondary).stateHolder.getValue() == 2) && ((CameraController) this.secondary).state == 10) {
                    ((CameraController) this.secondary).setState(11);
                    break;
                }
                break;
        }
    }

    @Override
    public int getWidth() {
        return ((androidx.activity.s_2) this.primary).e();
    }

    /**
     * A null image gives null, so callers of the acquire methods must handle a missing frame.
     */
    public SettableImage createRequest(ImageFrame image) {
        TagSet tags;
        if (image == null) {
            return null;
        }
        // With no pending tag, the image gets the empty tag set; otherwise it gets only the first
        // value of the pending tag, which requires values to be non-empty.
        if (((OutputTag) this.secondary) == null) {
            tags = TagSet.EMPTY;
        } else {
            OutputTag outputTag = (OutputTag) this.secondary;
            Pair pair = new Pair(outputTag.key, outputTag.values.get(0));
            ArrayMap map = new ArrayMap();
            map.put((String) pair.first, pair.second);
            tags = new TagSet(map);
        }
        // The pending tag is cleared after each call, so it is attached to one image only and
        // later images get the empty set.
        this.secondary = null;
        // Only the timestamp is carried over from the image's own info; the size is read from the
        // image, and the new info holds the chosen tags.
        return new SettableImage(image, new Size(image.getWidth(), image.getHeight()), new ImageInfoWrapper(new ImmutableInfo(null, tags, image.getImageInfo().getTimestamp())));
    }

    /**
     * An entry counts only when it is both active and attached. Its key is collected only for the
     * debug log, and the sessions go into the returned collector.
     */
    public SessionConfigCollector getActiveUseCases() {
        SessionConfigCollector collector = new SessionConfigCollector();
        ArrayList arrayList = new ArrayList();
        // LinkedHashMap iteration follows insertion order, so sessions are added in the order the
        // use cases were first registered.
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            UseCaseEntry useCase = (UseCaseEntry) entry.getValue();
            if (useCase.active && useCase.attached) {
                collector.add(useCase.session);
                arrayList.add((String) entry.getKey());
            }
        }
        Logger.d("UseCaseAttachState", "Active and attached use case: " + arrayList + " for camera: " + ((String) this.primary));
        return collector;
    }

    @Override
    public Surface getSurface() {
        return ((androidx.activity.s_2) this.primary).getSurface();
    }

    @Override
    public ImageFrame acquireLatestImage() {
        return createRequest(((androidx.activity.s_2) this.primary).h());
    }

    @Override
    public int getImageFormat() {
        return ((androidx.activity.s_2) this.primary).i();
    }

    @Override
    public void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        ((androidx.activity.s_2) this.primary).j(new ListenerTask(this, 3, listener), executor);
    }

    @Override
    public void clearOnImageAvailableListener() {
        ((androidx.activity.s_2) this.primary).k();
    }

    /**
     * Unlike getActiveUseCases, this ignores the active flag and collects every attached entry.
     */
    public SessionConfigCollector getAllUseCases() {
        SessionConfigCollector collector = new SessionConfigCollector();
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            UseCaseEntry useCase = (UseCaseEntry) entry.getValue();
            if (useCase.attached) {
                collector.add(useCase.session);
                arrayList.add((String) entry.getKey());
            }
        }
        Logger.d("UseCaseAttachState", "All use case: " + arrayList + " for camera: " + ((String) this.primary));
        return collector;
    }

    @Override
    public int getMaxImages() {
        return ((androidx.activity.s_2) this.primary).m();
    }

    @Override
    public ImageFrame acquireNextImage() {
        return createRequest(((androidx.activity.s_2) this.primary).n());
    }

    /**
     * The sessions of attached entries are copied into a new list and returned as a read-only
     * view, so callers can neither change the map through it nor see later changes.
     */
    public Collection getAttachedValues() {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            if (((UseCaseEntry) entry.getValue()).attached) {
                arrayList.add(((UseCaseEntry) entry.getValue()).session);
            }
        }
        return Collections.unmodifiableCollection(arrayList);
    }

    /**
     * Despite the name, each attached entry contributes its config, not its map key, in insertion
     * order and read-only.
     */
    public Collection getAttachedKeys() {
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            if (((UseCaseEntry) entry.getValue()).attached) {
                arrayList.add(((UseCaseEntry) entry.getValue()).config);
            }
        }
        return Collections.unmodifiableCollection(arrayList);
    }

    public ArrayList getTagsByWorkSpecId(String workSpecId) {
        RoomDatabase database = (WorkDatabase_Impl) this.primary;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        // A null id binds SQL NULL, which "work_spec_id=?" never matches, so the result is an
        // empty list.
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        // Room's check throws when this runs on the main thread, so callers must query from a
        // background thread.
        database.assertNotMainThread();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The list is pre-sized to the row count, and a NULL tag column is kept as a null
            // element rather than skipped.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query returned to Room's pool even when reading a row
            // throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Only the first counter array is cleared; the second one in secondary keeps its contents.
     */
    public void clearCounts() {
        ((SparseIntArray) this.primary).clear();
    }

    /**
     * An id that was never registered reports false rather than failing.
     */
    public boolean isAttached(String str) {
        if (!((LinkedHashMap) this.secondary).containsKey(str)) {
            return false;
        }
        return ((UseCaseEntry) ((LinkedHashMap) this.secondary).get(str)).attached;
    }

    @Override
    public String toString() {
        // Each branch expects the slot types of its constructor; any type without a branch falls
        // back to Object's toString.
        switch (this.type) {
            case 9:
                return "Bounds{lower=" + (Insets) this.primary + " upper=" + (Insets) this.secondary + "}";
            case 10:
                Variable variable = (Variable) this.primary;
                String text = "[ ";
                if (variable != null) {
                    // Exactly nine weights are printed when primary is set; with primary null the
                    // brackets come out empty before the variable itself is appended.
                    for (int i = 0; i < 9; i++) {
                        text = TextBuilders.start(text).append(((Variable) this.primary).weights[i]).append(" ").toString();
                    }
                }
                return TextJoin.join(text, "] ").append((Variable) this.primary).toString();
            case 18:
                return "QualitySelector{preferredQualities=" + (List) this.primary + ", fallbackStrategy=" + (FallbackRule) this.secondary + "}";
            case 21:
                // Entries from addEntry are joined with ", " after the owner's simple class name;
                // for example, entries "w=5" and "h=x" on a Foo owner give "Foo{w=5, h=x}".
                StringBuilder builder = new StringBuilder(100);
                builder.append(this.secondary.getClass().getSimpleName());
                builder.append('{');
                ArrayList list = (ArrayList) this.primary;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    builder.append((String) list.get(i));
                    if (i < size - 1) {
                        builder.append(", ");
                    }
                }
                return builder.append('}').toString();
            default:
                return super.toString();
        }
    }

    /**
     * The count is changed under this object's monitor, but the key lock itself is released only
     * after leaving it, so a thread blocked in unlock-side work never holds the map monitor.
     */
    public void releaseLock(String safeKey) {
        KeyLock keyLock;
        synchronized (this) {
            Object lock = ((HashMap) this.primary).get(safeKey);
            Validation.notNull(lock, "Argument must not be null");
            keyLock = (KeyLock) lock;
            int threads = keyLock.interestedThreads;
            // Releasing a key whose count is already below 1 throws, which catches unmatched
            // releases; a key with no entry fails the not-null check first.
            if (threads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + keyLock.interestedThreads);
            }
            keyLock.interestedThreads = threads - 1;
            // When the last interested thread leaves, the entry is removed from the map, and the
            // removed object must be the same lock that was just decremented.
            if (keyLock.interestedThreads == 0) {
                KeyLock removed = (KeyLock) ((HashMap) this.primary).remove(safeKey);
                if (removed.equals(keyLock)) {
                    LockPool lockPool = (LockPool) this.secondary;
                    synchronized ((ArrayDeque) lockPool.queue) {
                        // The pool keeps at most 10 spare locks; further ones are dropped instead
                        // of queued.
                        if (((ArrayDeque) lockPool.queue).size() < 10) {
                            ((ArrayDeque) lockPool.queue).offer(removed);
                        }
                    }
                } else {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + keyLock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
            }
        }
        // Runs for every successful release, including the ones that pooled the lock, so the
        // caller must actually hold this lock.
        keyLock.lock.unlock();
    }

    /**
     * Only ids already in the map are replaced; an unknown id is ignored, so a use case must be
     * registered before it can be updated.
     */
    public void updateUseCase(String useCaseId, SessionSettings session, UseCaseSettings config, StreamSettings streamSettings, List list) {
        if (((LinkedHashMap) this.secondary).containsKey(useCaseId)) {
            UseCaseEntry entry = new UseCaseEntry(session, config, streamSettings, list);
            UseCaseEntry existing = (UseCaseEntry) ((LinkedHashMap) this.secondary).get(useCaseId);
            // The new entry inherits the attached and active flags, so updating settings never
            // changes attach state, and put on an existing key keeps its place in the
            // LinkedHashMap order.
            entry.attached = existing.attached;
            entry.active = existing.active;
            ((LinkedHashMap) this.secondary).put(useCaseId, entry);
        }
    }

    @Override
    public void onFailure(Throwable th) {
        // The default branch handles a failed camera configuration, and type 12 handles a
        // downstream surface request that failed.
        switch (this.type) {
            default:
                // A closed surface is handled apart from the other errors, a cancellation is only
                // logged, and any other error may move the controller into an error state.
                if (!(th instanceof ClosedSurfaceException)) {
                    if (!(th instanceof CancellationException)) {
                        // The error state is set only while the state is 10; in other states the
                        // error is just logged.
                        if (((CameraController) this.secondary).state == 10) {
                            ((CameraController) this.secondary).setStateWithError(10, new StateError(4, th), true);
                        }
                        Logger.e("Camera2CameraImpl", "Unable to configure camera " + ((CameraController) this.secondary), th);
                        // The capture session is reset only when the one that failed, held in
                        // primary, is still the controller's current session, so a stale failure
                        // does not tear down a newer session.
                        if (((CameraController) this.secondary).captureSession == ((SessionHandle) this.primary)) {
                            ((CameraController) this.secondary).resetCaptureSession();
                            break;
                        }
                    } else {
                        ((CameraController) this.secondary).debugLog("Unable to configure camera cancelled", (Throwable) null);
                        break;
                    }
                } else {
                    DeferredSurface closedSurface = ((ClosedSurfaceException) th).surface;
                    SessionSettings failedSession = null;
                    // The first attached session whose surfaces include the closed surface is
                    // taken; if none matches, nothing further happens.
                    for (SessionSettings session : (Collection<SessionSettings>) ((CameraController) this.secondary).attachState.getAttachedValues()) {
                        if (session.getSurfaces().contains(closedSurface)) {
                            failedSession = session;
                            break;
                        }
                    }
                    if (failedSession != null) {
                        // The session's error listener runs as a task on this executor instead of
                        // inline, and a session without a listener is skipped.
                        TaskExecutor taskExecutor = com.bumptech.glide.e_2.s();
                        SessionErrorListener errorListener = failedSession.errorListener;
                        if (errorListener != null) {
                            ((CameraController) this.secondary).debugLog("Posting surface closed", new Throwable());
                            taskExecutor.execute(new CameraTask(errorListener, 20, failedSession));
                            break;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
            case 12:
                int targets = ((OutputTarget) this.primary).targets;
                // Only a cancellation with targets equal to 2 counts as the expected case and is
                // logged at debug level; every other failure is logged as a warning.
                if (targets != 2 || !(th instanceof CancellationException)) {
                    Logger.w("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + com.bumptech.glide.e_2.l(targets), th);
                    break;
                } else {
                    Logger.d("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    break;
                }
        }
    }

    /**
     * Only type is set; both slots stay null until a caller fills them.
     */
    public CompositeHandler(int type, boolean marker) {
        this.type = type;
    }

    public CompositeHandler(Object first, int type, Object second) {
        this.type = type;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * The arguments arrive as second then first, the reverse of the three-argument constructor
     * above.
     */
    public CompositeHandler(Object second, Object first, int type, boolean marker) {
        this.type = type;
        this.secondary = second;
        this.primary = first;
    }

    public CompositeHandler(LoaderConfig config, androidx.emoji2.text.g loader, int index) {
        this.type = 20;
        this.secondary = config;
        this.primary = loader;
    }

    /**
     * Builds the type 21 form: secondary names the owner for toString, and primary starts as an
     * empty entry list for addEntry.
     */
    public CompositeHandler(Object owner) {
        this.type = 21;
        this.secondary = owner;
        this.primary = new ArrayList<>();
    }

    public CompositeHandler(String name, Channel channel, Encoder encoder) {
        this.type = 17;
        this.secondary = name;
        this.primary = channel;
    }

    /**
     * The counter in secondary starts at zero alongside the wrapped executor.
     */
    public CompositeHandler(WrappedExecutor executor) {
        this.type = 16;
        this.primary = executor;
        this.secondary = new AtomicInteger(0);
    }

    /**
     * primary stays null here, which the type 10 toString handles by printing no weights.
     */
    public CompositeHandler(Equations equations) {
        this.type = 10;
        this.secondary = equations;
    }

    public CompositeHandler(RadioGroup group, AppCompatTextView view, RadioButton button, RadioButton otherButton) {
        this.type = 14;
        this.primary = button;
        this.secondary = otherButton;
    }

    /**
     * Builds the use-case tracker: primary is the camera id used in log lines, and secondary maps
     * use-case ids to entries in insertion order.
     */
    public CompositeHandler(String cameraId) {
        this.type = 6;
        this.secondary = new LinkedHashMap<>();
        this.primary = cameraId;
    }

    public CompositeHandler(androidx.activity.s_2 reader) {
        this.type = 5;
        this.primary = reader;
    }

    public CompositeHandler(List list, FallbackRule fallback) {
        this.type = 18;
        // Rejects only the pair of an empty list with the NONE fallback; an empty list with any
        // other fallback is accepted.
        Arguments.check("No preferred quality and fallback strategy.", !list.isEmpty() || fallback != FallbackRule.NONE);
        // The list is copied before it is wrapped, so later changes to the caller's list do not
        // show through.
        this.primary = Collections.unmodifiableList(new ArrayList<>(list));
        this.secondary = fallback;
    }

    public CompositeHandler(int type) {
        this.type = type;
        switch (type) {
            // Type 22 sets up the key-lock map and a pool of spare locks for releaseLock; every
            // other code gets two empty counter arrays.
            case 22:
                this.primary = new HashMap<>();
                this.secondary = new LockPool(10);
                return;
            default:
                this.primary = new SparseIntArray();
                this.secondary = new SparseIntArray();
                return;
        }
    }
}
