/*
 * Shows a scrolling list of diagnostic entries, picking either pending diagnostics or diagnostic
 * info entries from the boolean intent extra "isLogs". That same flag also picks the toolbar
 * title, so the title always matches the list. onCreate applies the module theme, turns on
 * edge-to-edge drawing and binds the views. It then refills the items list of the activity-scoped
 * ListViewModel and attaches a DiagnosticsLogAdapter. Before onCreate runs, attachBaseContext
 * wraps the base context in AppticsContextWrapper, and toolbar home presses go back.
 */
package com.zoho.apptics.feedback.ui;

import app.callbacks.ListenerAdapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.people.kiosk.R;

import app.feedback.DiagnosticsLogger;

import androidx.appcompat.app.AppCompatActivity;

import app.feedback2.DiagnosticsLogAdapter;
import app.feedback2.ListViewModel;

import kotlin.LazyKt;

import app.config.AppticsModule;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;

import app.config.AppticsContextWrapper;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.ActionBar;


import kotlin.Lazy;

import app.alvitia.ClickDispatcher;


public final class IZAFeedbackDiagnosticsActivity extends AppCompatActivity {
    public static final int $stable = 0;
    public RecyclerView diagnosisActivityListView;
    public ImageView toolbarBackAction;
    public TextView toolbarTitle;
    public Toolbar toolbar;
    /**
     * Created on the first getValue call, which happens in onCreate; ViewModelProvider(this)
     * scopes it to this activity, so after a configuration change such as rotation the same
     * instance and its items list come back.
     */
    public final Lazy viewModel = LazyKt.lazy(() -> new ViewModelProvider(this).get(ListViewModel.class));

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
        // Wrapping here means every later resource lookup, including the layout and title strings
        // loaded in onCreate, goes through AppticsContextWrapper.
        super.attachBaseContext(new AppticsContextWrapper(context));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A themeRes of 0 means no theme was configured: the default theme stays and isDebug is
        // forced false, so setAppearanceLightStatusBars below gets false and the dark-icon status
        // bar style is not used.
        int themeId = AppticsModule.themeRes;
        if (themeId != 0) {
            // setTheme has to run before super.onCreate and setContentView, or the inflated views
            // would not pick up the theme's attributes.
            setTheme(themeId);
        } else {
            AppticsModule.isDebug = false;
        }
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_zennonix_feedback_diagnostics);
        // checkNotNullExpressionValue throws at once if the layout lacks this id, so a missing
        // view fails here rather than at first use.
        View viewFindViewById = findViewById(R.id.diagnosisActivityListView);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.diagnosisActivityListView)");
        this.diagnosisActivityListView = (RecyclerView) viewFindViewById;
        // This view is not null-checked; it is used both as the view for the insets controller and
        // as the target of the first insets listener.
        View viewFindViewById2 = findViewById(R.id.diagnosisFragmentLayout);
        View viewFindViewById3 = findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(R.id.toolbar)");
        this.toolbar = (Toolbar) viewFindViewById3;
        View viewFindViewById4 = findViewById(R.id.toolbar_title);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(R.id.toolbar_title)");
        this.toolbarTitle = (TextView) viewFindViewById4;
        View viewFindViewById5 = findViewById(R.id.toolbar_back_action);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(R.id.toolbar_back_action)");
        this.toolbarBackAction = (ImageView) viewFindViewById5;
        Window window = getWindow();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, viewFindViewById2);
        controller.setAppearanceLightStatusBars(AppticsModule.isDebug);
        // setStatusBarContrastEnforced exists only from API 29; turning it off stops the system
        // drawing a contrast scrim behind the status bar while the content is drawn edge to edge.
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().setStatusBarContrastEnforced(false);
        }
        ListenerAdapter insetsListener = new ListenerAdapter(7);
        ViewCompat.setOnApplyWindowInsetsListener(viewFindViewById2, insetsListener);
        Toolbar toolbar = this.toolbar;
        if (toolbar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new ListenerAdapter(8));
        ImageView imageView = this.toolbarBackAction;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbarBackAction");
            throw null;
        }
        imageView.setOnClickListener(new ClickDispatcher(2, this));
        // A missing extra counts as true, so without it the activity shows the logs list and the
        // system logs title.
        boolean booleanExtra = getIntent().getBooleanExtra("isLogs", true);
        if (booleanExtra) {
            TextView textView = this.toolbarTitle;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarTitle");
                throw null;
            }
            textView.setText(getString(R.string.zennonix_feedback_navbar_title_systemlogs));
        } else {
            TextView textView2 = this.toolbarTitle;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("toolbarTitle");
                throw null;
            }
            textView2.setText(getString(R.string.zennonix_feedback_navbar_title_diagnosticinfo));
        }
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("toolbar");
            throw null;
        }
        setSupportActionBar(toolbar2);
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayShowTitleEnabled(false);
        // The list is cleared before filling because the view model outlives a recreated activity;
        // without clear, each rotation would append the entries a second time.
        ArrayList arrayList = ((ListViewModel) this.viewModel.getValue()).items;
        arrayList.clear();
        if (booleanExtra) {
            arrayList.addAll(DiagnosticsLogger.getPendingDiagnostics());
        } else {
            arrayList.addAll(DiagnosticsLogger.getDiagnosticInfoEntries());
        }
        RecyclerView recyclerView = this.diagnosisActivityListView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("diagnosisActivityListView");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = this.diagnosisActivityListView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(new DiagnosticsLogAdapter(this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("diagnosisActivityListView");
            throw null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // android.R.id.home is the id of the action bar up button; it is handled by going back,
        // and the item is still passed to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
