/*
 * Styles a relative layout that holds three title and description text pairs, found by the
 * share_crash, share_stats and share_email resource ids. Each setter looks the views up by id on
 * every call, so a layout containing all these ids must already be inside this view; otherwise
 * findViewById returns null and the call on it fails.
 */
package com.zoho.zanalytics;

import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.people.kiosk.R;

public class ZAnalyticsWidget extends RelativeLayout {
    public void setHintTextColor(int i) {
        ((TextView) findViewById(R.id.share_crash_desc)).setTextColor(i);
        ((TextView) findViewById(R.id.share_stats_desc)).setTextColor(i);
        ((TextView) findViewById(R.id.share_email_desc)).setTextColor(i);
    }

    public void setTitleTextColor(int i) {
        ((TextView) findViewById(R.id.share_crash_title)).setTextColor(i);
        ((TextView) findViewById(R.id.share_stats_title)).setTextColor(i);
        ((TextView) findViewById(R.id.share_email_title)).setTextColor(i);
    }

    /**
     * Applies one typeface to all six text views, both the descriptions and the titles.
     */
    public void setTypeFace(Typeface typeface) {
        ((TextView) findViewById(R.id.share_crash_desc)).setTypeface(typeface);
        ((TextView) findViewById(R.id.share_stats_desc)).setTypeface(typeface);
        ((TextView) findViewById(R.id.share_email_desc)).setTypeface(typeface);
        ((TextView) findViewById(R.id.share_crash_title)).setTypeface(typeface);
        ((TextView) findViewById(R.id.share_email_title)).setTypeface(typeface);
        ((TextView) findViewById(R.id.share_stats_title)).setTypeface(typeface);
    }

    /**
     * Protected, so only subclasses and code in this package can create instances.
     */
    protected ZAnalyticsWidget() {
        super(null);
    }
}
