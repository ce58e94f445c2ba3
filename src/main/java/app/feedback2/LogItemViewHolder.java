/*
 * Holds an inflated log row so the adapter can find and set its log text view.
 */
package app.feedback2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LogItemViewHolder extends RecyclerView.ViewHolder {
    public final View rowView;

    public LogItemViewHolder(View view) {
        super(view);
        this.rowView = view;
    }
}
