/*
 * Binds a SpannableString to the TextView of a diagnostic row. It observes no model, so the text
 * changes only through w() with variable id 8, which sets bit 0x1; m() then passes the TextView
 * and the text to c.c0.
 */
package com.zoho.zanalytics.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zoho.people.kiosk.R;

import f.l.b.c;

public class SingleDiagnosticInfoBindingImpl extends SingleDiagnosticInfoBinding  {

    /**
     * Only the divider needs a map entry, at slot 2; slots 0 and 1 are the container and the
     * TextView.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 2);
    }
    // 0x1 text, 0x2 initial full rebind
    public long mDirtyFlags = -1L;

    public SingleDiagnosticInfoBindingImpl(f.o.d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.r(bindingComponent, root, 3, sViewsWithIds));
    }
    private SingleDiagnosticInfoBindingImpl(f.o.d_2 bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 is passed, which matches s(): it never has a field to handle
        // and always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[2]
            );
        this.textView.setTag(null);
        this.container.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // 0x2 is the full-rebind bit, so the first m() applies the text even if w() was never
            // called, in which case the text is null.
            mDirtyFlags = 0x2L;
        }
        v();
    }

    @Override
    public boolean o() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean s(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /**
     * Only variable id 8 is accepted; any other id changes nothing and returns false, telling the
     * caller the variable was not set.
     */
    @Override
    public boolean w(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            this.spannedText = (SpannableString) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            l(8);
            super.v();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void m() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpannableString Text = spannedText;

        // 0x3 matches either a new text (0x1) or the initial rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

            c.c0(this.textView, Text);
        }
    }
}
