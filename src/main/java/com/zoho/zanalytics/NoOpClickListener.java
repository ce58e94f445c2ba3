/*
 * Dialog click handler whose click does nothing beyond the dialog's own default handling.
 */
package com.zoho.zanalytics;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {}
}
