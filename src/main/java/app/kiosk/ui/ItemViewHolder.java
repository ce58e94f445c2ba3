/*
 * Base RecyclerView holder with a no-op reset() hook that subclasses may override.
 */
package app.kiosk.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
    public void reset() {
    }

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
