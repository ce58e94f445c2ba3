/*
 * Minimal RecyclerView holder that keeps a direct reference to its item view.
 */
package app.alvitia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class SimpleViewHolder extends ViewHolder {

    public final View view;

    public SimpleViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
