/*
 * Shows a full-screen screen-saver layout whose icon click goes to ClickDispatcher, and it
 * finishes itself as soon as it is paused, so it never stays behind another screen.
 */
package com.zoho.people.kiosk.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import zennonix.ui.binding.SimpleBinding;
import app.binding.BindingFactory;
import app.alvitia.ClickDispatcher;

public final class ScreenSaverActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created on first access in onCreate; the same instance serves both reads there.
     */
    public final Lazy binding = LazyKt.lazy(new BindingFactory(13, this));

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Lazy lazy = this.binding;
        setContentView(((SimpleBinding) lazy.getValue()).rootView);
        getWindow().getDecorView().setSystemUiVisibility(20);
        ((SimpleBinding) lazy.getValue()).icon.setOnClickListener(new ClickDispatcher(10, this));
    }

    // The screen saver closes as soon as it leaves the foreground
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }
}
