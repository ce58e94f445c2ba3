package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import start.Kiosk;
import stubs.server.Sdk;

/** "More apps" lists the cross-promotion apps of the update fetch; a tap opens the store and is sent. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void moreAppsListsTheStandInsAppsAndATapOpensTheStore() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        kiosk.click("user_profile");
        kiosk.item("recycler_view", 12);
        assertTrue(kiosk.current() instanceof ZennonixAlviTiaActivity);

        // Two sections with their titles; the asking app itself is not offered
        RecyclerView list = (RecyclerView) kiosk.view("apps_list");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            kiosk.settle();
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.section_title);
            if (text == null) text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.app_name);
            rows.add(text.getText().toString());
        }
        assertEquals(List.of("Apps for you", "Visitor Desk", "Room Booking", "Other apps", "Expense Snap"), rows);
        // Each icon is the stand-in's PNG, set on the screen's own thread
        list.scrollToPosition(1);
        kiosk.settle();
        android.graphics.drawable.BitmapDrawable icon = (android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.app_icon)).getDrawable();
        assertEquals(96, icon.getBitmap().getWidth());

        // Not installed here: the tap opens its store page
        kiosk.item("apps_list", 1);
        Intent store = kiosk.outside.get(kiosk.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.northwind.visitors", store.getDataString());

        // The tap goes with the next engagement sync, as the app's cross-promotion record
        app.analytics.tracking.EventTracker.syncInBackground();
        kiosk.settle();
        boolean sent = false;
        for (Sdk.Call call : standIn.server.sdkCalls()) {
            sent |= call.path.equals("engagement/add") && call.body.contains("\"crosspromo\":[{\"crosspromoid\":501") && call.body.contains("\"status\":0");
        }
        assertTrue(sent);

        kiosk.back();
        assertTrue(kiosk.current() instanceof AdminSettingsActivity);
        assertEquals(0, standIn.server.sdkCalls().stream().filter(c -> c.path.startsWith("exception/")).count());
    }
}
