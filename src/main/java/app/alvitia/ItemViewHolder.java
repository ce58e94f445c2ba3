/*
 * Holds a row view for a RecyclerView adapter and adds nothing to the base holder.
 */
package app.alvitia;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ItemViewHolder extends ViewHolder {
    public ItemViewHolder(View view) {
        super(view);
    }
}
