package com.zoho.people.kiosk.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.alvitia.CrossPromoClickListener;
import app.binding.BindingFactory;
import app.kiosk.ui.AdminLockPinClickListener;
import app.kiosk.ui.LowBatteryActivity;
import app.kiosk.ui.PinKeyListener;

import com.zoho.people.kiosk.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

import zennonix.ui.binding.ActivityAdminLockPinBinding;
import com.zoho.people.kiosk.KioskHelpers;

/**
 * The admin PIN pad. Extra mode 0 sets a new PIN (entered twice, then stored as a salted hash);
 * mode 2 checks the stored PIN and answers RESULT_OK when it matches, with a warning after the
 * second wrong PIN and a sign-out after the third.
 */
public final class AdminLockPinActivity extends LowBatteryActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int Companion = 0;

    public final Lazy binding = LazyKt.lazy(new BindingFactory(4, this));
    // 0: new PIN, 1: new PIN again to confirm, 2: check the stored PIN
    public int mode;
    public String enteredPin = "";
    public String confirmPin = "";
    // Wrong PINs entered so far in mode 2
    public int pinLength;
    // Set while an error is shown; touches are ignored meanwhile
    public boolean isInputLocked;
    // Number button id to its digit
    public final Map<Integer, Integer> digitButtonMap = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityAdminLockPinBinding binding = getBinding();
        setContentView(binding.root);
        setLowBatteryView(binding.batteryAlert.root);
        binding.batteryAlert.closeButton.setOnClickListener(new AdminLockPinClickListener(this, 0));
        mode = getIntent().getIntExtra("mode", 0);
        String[] texts = getResources().getStringArray(R.array.admin_lock_pin_texts);
        View[] dots = {binding.dot1, binding.dot2, binding.dot3, binding.dot4};
        AppCompatTextView[] numbers = {binding.number0, binding.number1, binding.number2, binding.number3,
                binding.number4, binding.number5, binding.number6, binding.number7, binding.number8, binding.number9};
        PinKeyListener keyListener = new PinKeyListener(this, dots, binding, texts);
        for (int digit = 0; digit < numbers.length; digit++) {
            digitButtonMap.put(numbers[digit].getId(), digit);
            numbers[digit].setOnClickListener(keyListener);
        }
        KioskHelpers.setFonts("Zoho Puvi Medium.ttf", numbers);
        KioskHelpers.setFonts("Zoho Puvi Regular.ttf", binding.pinPrompt, binding.forgetPin);
        binding.pinPrompt.setText(mode == 2 ? texts[2] : texts[0]);
        binding.backspace.setOnClickListener(new CrossPromoClickListener(this, 3, dots));
        binding.cancel.setOnClickListener(new AdminLockPinClickListener(this, 1));
        binding.forgetPin.setOnClickListener(new AdminLockPinClickListener(this, 2));
        // A PIN can only be forgotten when one is asked for
        binding.forgetPin.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    // The close icon of the low-battery overlay
    public final void goBack() {
        hideLowBattery();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return isInputLocked || super.dispatchTouchEvent(event);
    }

    public final ActivityAdminLockPinBinding getBinding() {
        return (ActivityAdminLockPinBinding) this.binding.getValue();
    }
}
