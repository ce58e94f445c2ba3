/*
 * Abstract binding for one diagnostic row: a TextView and a divider inside a RelativeLayout, plus
 * the SpannableString to show, which the subclass sets and renders.
 */
package com.zoho.zanalytics.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleDiagnosticInfoBinding extends ViewDataBinding {
    public SpannableString spannedText;
    public final TextView textView;
    public final View divider;
    public final RelativeLayout container;

    /**
     * The parameters run textView, container, divider, which differs from the order of the fields
     * above.
     */
    public SingleDiagnosticInfoBinding(Object bindingComponent, View root, int localFieldCount
        , TextView textView, RelativeLayout container, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.container = container;
        this.divider = divider;
    }
}
