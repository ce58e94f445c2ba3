/*
 * Concrete ItemViewHolder that adds nothing and keeps the inherited no-op reset().
 */
package app.kiosk.ui;

import android.view.View;

public final class PlainItemViewHolder extends ItemViewHolder {
    public PlainItemViewHolder(View view) {
        super(view);
    }
}
