/*
 * RecyclerView holder for a cross-promo row. It keeps the row view and its non-null hosting
 * activity, which the click listener uses to start the launch or store intent.
 */
package app.alvitia;

import android.view.View;

import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CrossPromoViewHolder extends ViewHolder {

    public final View view;

    public final ZennonixAlviTiaActivity activity;

    public CrossPromoViewHolder(View itemView, ZennonixAlviTiaActivity activity) {
        super(itemView);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.view = itemView;
        this.activity = activity;
    }
}
