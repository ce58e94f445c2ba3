/*
 * Lists the available regions for the portal input screen from four parallel arrays indexed by
 * adapter position. Names and domains come from string array resources, and icons and card colors
 * come from fixed arrays of nine drawable and nine color resources. Each bound row shows the name,
 * icon and color, and tags the icon with the region's domain. Only the card whose domain matches
 * the stored selected region gets an outline.
 */
package app.kiosk.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.zennonix.sync.PromptInfo;
import app.biometric.KioskUtils;

import com.google.android.material.card.MaterialCardView;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.PortalInputActivity;

import java.util.Objects;

public final class RegionAdapter extends RecyclerView.Adapter {
    /**
     * Sets getItemCount, so region_domains needs at least as many entries, and the nine icons and
     * colors cap how many regions can be listed.
     */
    public final String[] regionNames;
    public final String[] regionDomains;
    public final Integer[] regionIcons;
    public final Integer[] regionColors;
    public final PortalInputActivity activity;

    public RegionAdapter(PortalInputActivity activity) {
        this.activity = activity;
        String[] stringArray = activity.getResources().getStringArray(R.array.available_regions);
        this.regionNames = stringArray;
        String[] stringArray2 = activity.getResources().getStringArray(R.array.region_domains);
        this.regionDomains = stringArray2;
        // Order must match available_regions and region_domains: the same index in every array
        // describes the same region.
        this.regionIcons = new Integer[]{
                Integer.valueOf(R.drawable.ic_us_region_new_ui),
                Integer.valueOf(R.drawable.ic_eu_region_new_ui),
                Integer.valueOf(R.drawable.ic_in_region_new_ui),
                Integer.valueOf(R.drawable.ic_au_region_new_ui),
                Integer.valueOf(R.drawable.ic_cn_region_new_ui),
                Integer.valueOf(R.drawable.ic_ca_region_new_ui),
                Integer.valueOf(R.drawable.ic_jp_region_new_ui),
                Integer.valueOf(R.drawable.ic_sa_region_new_ui),
                Integer.valueOf(R.drawable.ic_uae_region_new_ui)
        };
        this.regionColors = new Integer[]{
                Integer.valueOf(R.color.region_bg_default),
                Integer.valueOf(R.color.region_bg_europe),
                Integer.valueOf(R.color.region_bg_india),
                Integer.valueOf(R.color.region_bg_australia),
                Integer.valueOf(R.color.region_bg_china),
                Integer.valueOf(R.color.region_bg_canada),
                Integer.valueOf(R.color.region_bg_japan),
                Integer.valueOf(R.color.region_bg_saudi_arabia),
                Integer.valueOf(R.color.region_bg_uae)
        };
    }

    @Override
    public final int getItemCount() {
        return regionNames.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.each_region, parent, false);
        Objects.requireNonNull(view);
        // The activity is passed on to the holder, which hands it to the card's click listener.
        return new RegionViewHolder(activity, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromptInfo binding = ((RegionViewHolder) holder).binding;

        String name = regionNames[position];
        ((AppCompatTextView) binding.nameText).setText(name);

        AppCompatImageView icon = (AppCompatImageView) binding.icon;
        int iconRes = regionIcons[position].intValue();
        Drawable iconDrawable = ContextCompat.getDrawable(PeopleKioskApplication.instance, iconRes);
        Objects.requireNonNull(iconDrawable);
        icon.setImageDrawable(iconDrawable);
        // The region's domain is kept as the icon's tag, so it travels with the view.
        icon.setTag(regionDomains[position]);

        MaterialCardView MaterialCardView = (MaterialCardView) binding.card;
        MaterialCardView.setCardBackgroundColor(PeopleKioskApplication.instance.getResources().getColor(
                regionColors[position].intValue()));

        // With no stored selection the default ".com" is compared, so the row whose domain is
        // ".com" is outlined until another region is stored.
        String domain = KioskUtils.getStringPreference("PERM_SELECTED_REGION", ".com");
        boolean areEqual = Objects.equals(regionDomains[position], domain);
        // Both branches set the stroke because RecyclerView reuses holders; without the else
        // branch, a reused card that once showed the selection would keep its outline.
        if (areEqual) {
            // getDimension returns pixels as a float, which is truncated here to an int stroke
            // width.
            MaterialCardView.setStrokeWidth((int) PeopleKioskApplication.instance.getResources().getDimension(
                    R.dimen._1sdp));
            MaterialCardView.setStrokeColor(PeopleKioskApplication.instance.getResources().getColor(
                    R.color.colorPrimaryDark));
        } else {
            MaterialCardView.setStrokeWidth(0);
            MaterialCardView.setStrokeColor(0);
        }
    }
}
