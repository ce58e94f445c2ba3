/*
 * Collects a portal identifier on the kiosk and asks the server for the matching OAuth details.
 * onCreate builds the screen from one lazily created FormBinding. It pre-fills the field from the
 * saved PERM_KIOSK_NAME preference, sets up the region grid, and attaches the editor-action
 * listener, input filter and text watcher to the field. fetchOAuthDetails is the submit path. It
 * debounces taps, shows the progress view, and then either stops with a no-internet toast or sends
 * the typed text to the getOAuthDetails endpoint, where PortalIdResponseHandler receives the
 * response.
 */
package com.zoho.people.kiosk.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ActivityCallback;

import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import zennonix.ui.binding.FormBinding;
import app.core.Dispatcher;
import filters.PortalInputFilter;
import app.binding.BindingFactory;

import java.util.ArrayList;

import kotlin.text.StringsKt;
import app.kiosk.ui.ActionClickListener;
import app.kiosk.ui.LowBatteryActivity;
import app.kiosk.ui.PortalIdResponseHandler;
import app.kiosk.ui.RegionAdapter;
import app.kiosk.ui.SubmitOnEnterListener;
import app.biometric.KioskUtils;
import watchers.TextChangeWatcher;
import com.zoho.people.kiosk.KioskHelpers;

public final class PortalInputActivity extends LowBatteryActivity {

    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Assigned once in onCreate and null before that.
     */
    public RegionAdapter adapter;
    /**
     * Epoch milliseconds of the last accepted submit; it starts at 0, so the first call always
     * passes the debounce check.
     */
    public long lastClickTime;
    /**
     * Built on the first getValue(); every read in this class gets the same instance, so onCreate
     * and fetchOAuthDetails act on one set of views.
     */
    public final Lazy binding = LazyKt.lazy(new BindingFactory(11, this));

    public final void fetchOAuthDetails() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Ignore taps that come within 750 ms of the previous one
        if (jCurrentTimeMillis - this.lastClickTime <= 750) {
            return;
        }
        // Stamped before the network check, so a tap made while offline still blocks the next one:
        // with taps at 10000, 10600 and 10800 ms, the second is ignored (600 <= 750) and the third
        // passes (800 > 750).
        this.lastClickTime = jCurrentTimeMillis;
        ActivityCallback onFailure = new ActivityCallback(24, this);
        FormBinding formBinding = (FormBinding) this.binding.getValue();
        // Progress is shown before the check, so the offline branch has to hide it again.
        formBinding.progress.setVisibility(View.VISIBLE);
        // When KioskUtils.isPinVerified is false, no request is made and the no-internet message
        // is shown instead.
        if (!KioskUtils.isPinVerified) {
            formBinding.progress.setVisibility(View.GONE);
            PeopleKioskApplication peopleKioskApplication = PeopleKioskApplication.instance;
            Toast.makeText(PeopleKioskApplication.instance, PeopleKioskApplication.instance.getResources().getString(R.string.no_internet_tag_line), Toast.LENGTH_LONG).show();
            return;
        }
        String strValueOf = String.valueOf(formBinding.input.getText());
        // The handler gets the binding, the activity and onFailure, so it can update the views and
        // report failures after the call returns.
        PortalIdResponseHandler onResult = new PortalIdResponseHandler(formBinding, this, onFailure);
        // enqueue runs the call asynchronously; the typed text is sent as the identifier argument
        // with the relative getOAuthDetails path.
        KioskHelpers.apiClient().service().getPortalId("/cp/api/attendance/getOAuthDetails", strValueOf).enqueue(new Dispatcher(9, onResult));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(((FormBinding) this.binding.getValue()).rootView);
        setLowBatteryView(((FormBinding) this.binding.getValue()).batteryAlert.root);
        ((FormBinding) this.binding.getValue()).batteryAlert.closeButton.setOnClickListener(new ActionClickListener(this, 0));
        final FormBinding formBinding = (FormBinding) this.binding.getValue();
        AppCompatEditText input = formBinding.input;
        TextView title = formBinding.title;
        AppCompatTextView error = formBinding.label;
        KioskHelpers.setFonts("Zoho Puvi Extrabold.ttf", input);
        KioskHelpers.setFonts("Zoho Puvi Semibold.ttf", title, error);
        formBinding.icon.setOnClickListener(new ActionClickListener(this, 1));
        // Returns an empty string when nothing is saved, which the check below treats like a blank
        // value.
        String stringPreference = KioskUtils.getStringPreference("PERM_KIOSK_NAME", "");
        // A saved value is shown as it is; only an empty or whitespace-only value leaves the field
        // empty and focused for typing.
        if (stringPreference.length() <= 0 || StringsKt.isBlank(stringPreference)) {
            input.requestFocus();
        } else {
            input.setText(stringPreference);
        }
        title.getTextSize();
        FormBinding formBinding2 = (FormBinding) this.binding.getValue();
        CharSequence text = ((FormBinding) this.binding.getValue()).input.getText();
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the screen does not
        // shift when it appears.
        if (text == null || text.length() == 0) {
            formBinding2.label.setVisibility(View.INVISIBLE);
        } else {
            formBinding2.label.setVisibility(View.VISIBLE);
        }
        formBinding.image.setOnClickListener(new ActionClickListener(this, 2));
        PeopleKioskApplication peopleKioskApplication = PeopleKioskApplication.instance;
        // Large screens show three columns, others two
        int i2 = (PeopleKioskApplication.instance.getResources().getConfiguration().screenLayout & 15) == 4 ? 3 : 2;
        RecyclerView recyclerView = formBinding.list;
        recyclerView.setLayoutManager(new GridLayoutManager(this, i2));
        RegionAdapter regionAdapter = new RegionAdapter(this);
        this.adapter = regionAdapter;
        recyclerView.setAdapter(regionAdapter);
        View linearLayout = ((FormBinding) this.binding.getValue()).list;
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Same size test as the column count: extra-large screens get a 40sdp bottom padding on
        // the list, and all others get 100sdp.
        if ((PeopleKioskApplication.instance.getResources().getConfiguration().screenLayout & 15) == 4) {
            linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), (int) PeopleKioskApplication.instance.getResources().getDimension(R.dimen._40sdp));
        } else {
            linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), (int) PeopleKioskApplication.instance.getResources().getDimension(R.dimen._100sdp));
        }
        linearLayout.setLayoutParams(layoutParams);
        // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a Done action that reaches
        // SubmitOnEnterListener.
        input.setImeOptions(6);
        error.setOnClickListener(new ActionClickListener(this, 3));
        input.setOnEditorActionListener(new SubmitOnEnterListener(this));
        // Replaces any filters set in the layout with PortalInputFilter alone.
        input.setFilters(new InputFilter[]{new PortalInputFilter()});
        // Added after the pre-fill above, so that setText does not trigger this watcher.
        input.addTextChangedListener(new TextChangeWatcher(this, 2));
    }

    public final FormBinding getBinding() {
        return (FormBinding) this.binding.getValue();
    }
}
