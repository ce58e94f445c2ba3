/*
 * Dialog button listener that receives the clicked dialog and button index.
 */
package com.zoho.zanalytics;

import android.content.DialogInterface;

public final class ZRateUs$3 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        throw null;
    }
}
