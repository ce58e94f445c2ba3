/*
 * Holds one region row. The constructor finds the card, icon and name views inside the inflated
 * row, bundles them into a PromptInfo, and sets a CrossPromoClickListener with code 5 on the card.
 * If any of the three views is missing, it throws a NullPointerException naming that view's
 * resource.
 */
package app.kiosk.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.zennonix.sync.PromptInfo;
import app.alvitia.CrossPromoClickListener;

import com.google.android.material.card.MaterialCardView;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.PortalInputActivity;

public final class RegionViewHolder extends RecyclerView.ViewHolder {
    public final PromptInfo binding;

    public RegionViewHolder(PortalInputActivity activity, View view) {
        super(view);

        // id is updated before each lookup, so the exception below names the first view not found;
        // e.g. a missing region_icon reports region_icon.
        int id = R.id.region_card;
        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, id);
        if (materialCardView != null) {
            id = R.id.region_icon;
            AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                id = R.id.region_name;
                AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (textView != null) {
                    ConstraintLayout around = (ConstraintLayout) view;
                    // binding is set only on this path and every other path ends in the throw, so
                    // a constructed holder always has it.
                    this.binding = new PromptInfo(materialCardView, imageView, textView, 11);

                    materialCardView.setOnClickListener(
                            new CrossPromoClickListener(binding, 5, activity)
                    );
                    return;
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
