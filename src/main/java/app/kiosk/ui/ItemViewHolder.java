package app.kiosk.ui;

import android.view.View;

import app.recycler.BaseViewHolder;

public abstract class ItemViewHolder extends BaseViewHolder {
    /**
     * Does nothing here; subclasses override it when they hold state to reset.
     */
    public void reset() {
    }

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
