package app.feedback2;

import android.view.View;

import b3.d1_2;

/**
 * Keeps the plain log row view so the adapter can find its log text view.
 */
public final class LogItemViewHolder extends d1_2 {
    public final View rowView;

    public LogItemViewHolder(View view) {
        super(view);
        this.rowView = view;
    }
}
