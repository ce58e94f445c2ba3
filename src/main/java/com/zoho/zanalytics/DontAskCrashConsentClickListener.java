/*
 * Dialog click handler that saves true under the dont_ask_crash_consent preference, whichever
 * button was pressed.
 */
package com.zoho.zanalytics;

import android.content.DialogInterface;

final class DontAskCrashConsentClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        PrefWrapper.writeBoolean(true, "dont_ask_crash_consent");
    }
}
