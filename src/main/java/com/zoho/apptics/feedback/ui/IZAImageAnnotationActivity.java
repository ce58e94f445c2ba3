/*
 * Lets the user mark up an image whose Uri arrives as the intent data, drawn in an
 * IZAImageAnnotation view with a bottom row of tool icons. The arrow, blur, rectangle and scribble
 * handlers pass the tapped view to the view model's selectTool, and clear empties the annotation
 * layer. Without a Uri, or when the bitmap callback reports an error, the activity finishes. A
 * smart mask button appears only when ML Kit text recognition or face detection classes can be
 * loaded, and its tint follows the view model's selection. The ok item shows a non-cancelable
 * progress dialog and runs AnnotationSaveCoroutine.saveToFile on the IO dispatcher, while back
 * presses return RESULT_OK.
 */
package com.zoho.apptics.feedback.ui;

import app.callbacks.ListenerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.appcompat.app.AlertDialog;

import kotlinx.coroutines.Dispatchers;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.zoho.apptics.feedback.annotation.IZAImageAnnotation;
import com.zoho.people.kiosk.R;

import app.feedback.MultiCaseCallback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.compat.CompatBase;

import app.feedback2.FunctionObserver;
import app.feedback2.AnnotationSaveCoroutine;

import config.ConfigFlags;

import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;

import app.config.AppticsContextWrapper;
import app.config.AppticsModule;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.ActionBar;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;

public final class IZAImageAnnotationActivity extends AppCompatActivity {
    public static final int $stable = 0;
    public final ArrayList history = new ArrayList<>();
    public LinearLayout linearLayout;
    public LinearLayout radioLayout;
    public final ArrayList redoHistory = new ArrayList<>();
    public IZAImageAnnotation scribblingView;
    public ImageView smartMask;
    public Toolbar toolbar;

    /**
     * onArrowClicked, onBlurClicked, onRectangleClicked and onScribbleClicked share one body: the
     * tapped view goes to selectTool. Any of them throws an uninitialized-property exception if
     * called before onCreate has bound scribblingView.
     */
    public final void onArrowClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        IZAImageAnnotation iZAImageAnnotation = this.scribblingView;
        if (iZAImageAnnotation != null) {
            iZAImageAnnotation.getViewModel().selectTool(view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
            throw null;
        }
    }

    public final void onBlurClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        IZAImageAnnotation iZAImageAnnotation = this.scribblingView;
        if (iZAImageAnnotation != null) {
            iZAImageAnnotation.getViewModel().selectTool(view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
            throw null;
        }
    }

    public final void onClearClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        IZAImageAnnotation iZAImageAnnotation = this.scribblingView;
        if (iZAImageAnnotation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
            throw null;
        }
        // Clear goes straight to the annotation layer rather than through the view model;
        // invalidate is needed because changing the layer alone does not schedule a redraw, so
        // without it the old marks would stay on screen.
        iZAImageAnnotation.annotationLayer.clear();
        iZAImageAnnotation.invalidate();
    }

    public final void onRectangleClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        IZAImageAnnotation iZAImageAnnotation = this.scribblingView;
        if (iZAImageAnnotation != null) {
            iZAImageAnnotation.getViewModel().selectTool(view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
            throw null;
        }
    }

    public final void onScribbleClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        IZAImageAnnotation iZAImageAnnotation = this.scribblingView;
        if (iZAImageAnnotation != null) {
            iZAImageAnnotation.getViewModel().selectTool(view);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
            throw null;
        }
    }

    public final void onSmartMaskClicked(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The lifecycle scope cancels the job when the activity is destroyed; Dispatchers.getMain
        // keeps showAnnotationLoader on the UI thread, and the lambda hands it this activity and
        // the coroutine continuation c.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) -> AnnotationSaveCoroutine.INSTANCE.showAnnotationLoader(this, c));
    }

    /**
     * Resolves one of two theme color attributes with resolveRefs true, so a color reference is
     * followed to its final value; for example selected true reads
     * feedbackBottomBarIconSelectedStateColor and returns its color int from typedValue.data.
     */
    public final int getBottomBarIconColor(boolean selected) {
        TypedValue typedValue = new TypedValue();
        if (selected) {
            getTheme().resolveAttribute(R.attr.feedbackBottomBarIconSelectedStateColor, typedValue, true);
        } else {
            getTheme().resolveAttribute(R.attr.feedbackBottomBarIconColor, typedValue, true);
        }
        return typedValue.data;
    }

    /**
     * Probes for the ML Kit face detection classes with Class.forName; a ClassNotFoundException or
     * any other Exception is logged only when ConfigFlags reports debug, and the method returns
     * false, so a missing library is not fatal.
     */
    public static boolean isFaceDetectionAvailable() {
        try {
            Class.forName("com.google.mlkit.vision.face.FaceDetection");
            Class.forName("com.google.mlkit.vision.face.FaceDetector");
            return true;
        } catch (Exception e) {
            String message = "ZennonixFeedback:\n ".concat(CompatBase.stackTraceToString(e));
            Intrinsics.checkNotNullParameter(message, "message");
            LinkedHashSet modules = AppticsModule.modules;
            if (ConfigFlags.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null);
            }
            return false;
        }
    }

    /**
     * Same probe as isFaceDetectionAvailable, for the two ML Kit text recognition classes; both
     * must load for true.
     */
    public static boolean isTextRecognitionAvailable() {
        try {
            Class.forName("com.google.mlkit.vision.text.TextRecognition");
            Class.forName("com.google.mlkit.vision.text.TextRecognizer");
            return true;
        } catch (Exception e) {
            String message = "ZennonixFeedback:\n ".concat(CompatBase.stackTraceToString(e));
            Intrinsics.checkNotNullParameter(message, "message");
            LinkedHashSet modules = AppticsModule.modules;
            if (ConfigFlags.isDebugEnabled()) {
                Log.e("Zennonix Debug", message, null);
            }
            return false;
        }
    }

    @Override
    public final void applyOverrideConfiguration(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "overrideConfiguration");
        LinkedHashSet modules = AppticsModule.modules;
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public final void attachBaseContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "newBase");
        LinkedHashSet modules = AppticsModule.modules;
        super.attachBaseContext(new AppticsContextWrapper(context));
    }

    @Override
    public final void onBackPressed() {
        // -1 is Activity.RESULT_OK; it is set before super.onBackPressed so the result is in place
        // when the activity finishes and the caller receives it.
        setResult(-1);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Same theme handling as in the diagnostics screen: a themeRes of 0 keeps the default
        // theme and forces isDebug false, which later decides the status bar icon style.
        int themeId = AppticsModule.themeRes;
        if (themeId != 0) {
            setTheme(themeId);
        } else {
            AppticsModule.isDebug = false;
        }
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // FLAG_SECURE
        getWindow().setFlags(8192, 8192);
        setContentView(R.layout.activity_zennonix_image_annotation);
        View viewFindViewById = findViewById(R.id.linearLayout);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.linearLayout)");
        this.linearLayout = (LinearLayout) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.scribblingView);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(R.id.scribblingView)");
        this.scribblingView = (IZAImageAnnotation) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.smartMask);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(R.id.smartMask)");
        this.smartMask = (ImageView) viewFindViewById3;
        // The tool icons are looked up only to fail fast through checkNotNullExpressionValue if
        // the layout lacks any of them.
        View viewFindViewById4 = findViewById(R.id.rectangle);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(R.id.rectangle)");
        ImageView imageView = (ImageView) viewFindViewById4;
        View viewFindViewById5 = findViewById(R.id.arrow);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(R.id.arrow)");
        final ImageView imageView2 = (ImageView) viewFindViewById5;
        View viewFindViewById6 = findViewById(R.id.blur);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(R.id.blur)");
        final ImageView imageView3 = (ImageView) viewFindViewById6;
        View viewFindViewById7 = findViewById(R.id.scribble);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(R.id.scribble)");
        final ImageView imageView4 = (ImageView) viewFindViewById7;
        View viewFindViewById8 = findViewById(R.id.clear);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(R.id.clear)");
        final ImageView imageView5 = (ImageView) viewFindViewById8;
        View viewFindViewById9 = findViewById(R.id.radioLayout);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(R.id.radioLayout)");
        this.radioLayout = (LinearLayout) viewFindViewById9;
        View viewFindViewById10 = findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(R.id.toolbar)");
        this.toolbar = (Toolbar) viewFindViewById10;
        View viewFindViewById11 = findViewById(R.id.toolbar_title);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById11, "findViewById(R.id.toolbar_title)");
        TextView toolbarTitle = (TextView) viewFindViewById11;
        View viewFindViewById12 = findViewById(R.id.toolbar_back_action);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById12, "findViewById(R.id.toolbar_back_action)");
        ((ImageView) viewFindViewById12).setOnClickListener(new app.alvitia.ClickDispatcher(3, this));
        Window window = getWindow();
        LinearLayout rootLayout = this.linearLayout;
        if (rootLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linearLayout");
            throw null;
        }
        // The controller works on the root layout, the same view that receives the insets listener
        // below.
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, rootLayout);
        controller.setAppearanceLightStatusBars(AppticsModule.isDebug);
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().setStatusBarContrastEnforced(false);
        }
        LinearLayout linearLayout = this.linearLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linearLayout");
            throw null;
        }
        ListenerAdapter insetsListener = new ListenerAdapter(9);
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout, insetsListener);
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new ListenerAdapter(10));
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        setSupportActionBar(toolbar2);
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);
        // The image to annotate must come as the intent's data Uri; everything that loads or
        // observes the image is skipped when it is null.
        Uri data = getIntent().getData();
        if (data != null) {
            IZAImageAnnotation iZAImageAnnotation = this.scribblingView;
            if (iZAImageAnnotation == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
                throw null;
            }
            iZAImageAnnotation.setImageUri(data);
            IZAImageAnnotation iZAImageAnnotation2 = this.scribblingView;
            if (iZAImageAnnotation2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
                throw null;
            }
            // Registered as the bitmap-from-Uri error callback; it finishes the activity and
            // returns Unit because the callback is a Kotlin function type.
            iZAImageAnnotation2.setBitmapFromUriError(() -> { finish(); return Unit.INSTANCE; });
            IZAImageAnnotation iZAImageAnnotation3 = this.scribblingView;
            if (iZAImageAnnotation3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
                throw null;
            }
            // Observing with this activity as lifecycle owner means smart mask state updates reach
            // MultiCaseCallback only while the activity is started and stop when it is destroyed.
            iZAImageAnnotation3.getViewModel().getSmartMaskState().observe(this, new FunctionObserver(new MultiCaseCallback(3, this)));
        } else {
            // finish does not return from onCreate, so with no Uri the code still goes on to the
            // smart mask check below.
            finish();
        }
        // The smart mask needs ML Kit text recognition or face detection on the classpath.
        if (!isTextRecognitionAvailable() && !isFaceDetectionAvailable()) {
            return;
        }
        ImageView imageView6 = this.smartMask;
        if (imageView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("smartMask");
            throw null;
        }
        imageView6.setVisibility(View.VISIBLE);
        IZAImageAnnotation iZAImageAnnotation4 = this.scribblingView;
        if (iZAImageAnnotation4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
            throw null;
        }
        // The annotation layer is updated with the view's current annotationState before the smart
        // mask icon is tinted.
        iZAImageAnnotation4.annotationLayer.update(false, iZAImageAnnotation4.annotationState);
        ImageView imageView7 = this.smartMask;
        if (imageView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("smartMask");
            throw null;
        }
        IZAImageAnnotation iZAImageAnnotation5 = this.scribblingView;
        if (iZAImageAnnotation5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scribblingView");
            throw null;
        }
        // SRC_ATOP keeps the icon's own alpha shape and replaces its colors, so the icon turns the
        // selected color when the view model reports the smart mask as selected and the plain
        // bottom bar color otherwise.
        imageView7.setColorFilter(iZAImageAnnotation5.getViewModel().isSmartMaskSelected() ? getBottomBarIconColor(true) : getBottomBarIconColor(false), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // After inflating the menu, only the ok item's icon is tinted with
        // zennonixToolbarIconColor; a missing item or icon is skipped rather than failing.
        getMenuInflater().inflate(R.menu.zennonix_image_annotation_menu, menu);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.zennonixToolbarIconColor, typedValue, true);
        MenuItem menuItemFindItem = menu.findItem(R.id.ok);
        if (menuItemFindItem != null) {
            Drawable icon = menuItemFindItem.getIcon();
            if (icon != null) {
                icon.setColorFilter(new PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == R.id.ok) {
            Dialog dialog;
            try {
                // If any step of building the Material progress dialog throws, the catch block
                // logs it when debug is on and builds a plain AppCompat AlertDialog holding a
                // ProgressBar with the same track color instead.
                View viewInflate = getLayoutInflater().inflate(R.layout.progress_loader, null);
                CircularProgressIndicator indicator = (CircularProgressIndicator) viewInflate.findViewById(R.id.loader);
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true);
                indicator.setTrackColor(typedValue.data);
                // A theme override of 0 makes the builder use the default dialog theme resolved
                // from this activity's context.
                MaterialAlertDialogBuilder materialBuilder = new MaterialAlertDialogBuilder(this, 0);
                materialBuilder.setView(viewInflate);
                // Non-cancelable so back presses and outside taps cannot dismiss the loader while
                // the save is still running.
                materialBuilder.setCancelable(false);
                dialog = materialBuilder.create();
            } catch (Exception e) {
                String message = "ZennonixFeedback:\n ".concat(CompatBase.stackTraceToString(e));
                Intrinsics.checkNotNullParameter(message, "message");
                LinkedHashSet modules = AppticsModule.modules;
                if (ConfigFlags.isDebugEnabled()) {
                    Log.e("Zennonix Debug", message, null);
                }
                View viewInflate2 = getLayoutInflater().inflate(R.layout.appcompat_progress_loader, null);
                ProgressBar progressBar = (ProgressBar) viewInflate2.findViewById(R.id.loader);
                TypedValue typedValue2 = new TypedValue();
                getTheme().resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue2, true);
                // ProgressBar has no track color setter, so the same theme color is applied as the
                // indeterminate tint instead.
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(typedValue2.data));
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setView(viewInflate2);
                dialogBuilder.setCancelable(false);
                dialog = dialogBuilder.create();
            }
            dialog.show();
            // The cast holds on both paths, since MaterialAlertDialogBuilder.create and
            // AlertDialog.Builder.create both return an androidx AlertDialog.
            AlertDialog progressDialog = (AlertDialog) dialog;
            // Saving runs on the IO dispatcher in the lifecycle scope, so it is cancelled if the
            // activity is destroyed, and saveToFile receives both this activity and the shown
            // dialog.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (s, c) -> AnnotationSaveCoroutine.INSTANCE.saveToFile(this, progressDialog, c));
            return true;
        }
        // Any item other than ok and home is left to the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Routing the up button through onBackPressed means it also sets RESULT_OK before
        // finishing, the same as the system back button.
        onBackPressed();
        return true;
    }
}
