package com.zoho.people.kiosk.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.alvitia.ClickDispatcher;
import app.binding.BindingFactory;

import com.zoho.people.kiosk.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import zennonix.ui.binding.ZennonixWidgetBinding;
import com.zoho.people.kiosk.KioskHelpers;

/**
 * The privacy preferences: hosts the SDK's widget in which the user chooses what usage data,
 * crash reports and logs are shared.
 */
public final class ZennonixWidgetActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public final Lazy binding = LazyKt.lazy(new BindingFactory(7, this));

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ZennonixWidgetBinding binding = (ZennonixWidgetBinding) this.binding.getValue();
        setContentView(binding.root);
        binding.title.setText(R.string.privacy_preferences);
        KioskHelpers.setFont(binding.title, "Zoho Puvi Bold.ttf");
        binding.icon.setOnClickListener(new ClickDispatcher(8, this));
    }
}
