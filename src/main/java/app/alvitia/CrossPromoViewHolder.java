package app.alvitia;

import android.view.View;

import com.zoho.apptics.alvitia.ZennonixAlviTiaActivity;

import internal.Intrinsics;

import recyclerview.ViewHolder;

/**
 * Row holder for the cross-promotion list. It keeps the activity that row clicks launch from, and
 * that activity must be non-null.
 */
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
