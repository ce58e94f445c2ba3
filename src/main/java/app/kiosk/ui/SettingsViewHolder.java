/*
 * Binds one row of the settings list to its views, with the row kind fixed by an integer code
 * passed to the constructor. The constructor looks up every required child view, stores the kept
 * views in a holder object in binding, and sets their fonts. For the two radio-group rows it also
 * attaches a CameraCaptureCheckListener. If a required view is absent it throws a
 * NullPointerException naming that view's resource. reset then fills the row from stored
 * preferences, casting binding to the holder type the constructor chose.
 */
package app.kiosk.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.biometric.KioskUtils;
import app.network.BindingHolder;
import app.session.BiometricCompat;
import app.session.PairHolder;
import app.session.TypedHolder;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.KioskHelpers;

public final class SettingsViewHolder extends ItemViewHolder {
    // 1: capture side, 2: kiosk name, 3: offline profile, otherwise: default camera
    public final int type;

    /**
     * Holds a BiometricCompat, BindingHolder, PairHolder or TypedHolder depending on type; reset
     * casts it back by its own code mapping.
     */
    public final Object binding;

    public SettingsViewHolder(View view, int type) {
        super(view);
        this.type = type;
        // missingId and candidateId record which lookup failed. candidateId is moved to the next
        // id just before each lookup, so the error message names the view that was actually
        // missing.
        int missingId = R.id.upper_space;
        int candidateId = R.id.lower_space;
        switch (type) {
            // The capture-side row needs the capture radio group, the label, both Space views and
            // the left and right options.
            case 1:
                {
                    RadioGroup group = (RadioGroup) ViewBindings.findChildViewById(view, R.id.choose_capture_settings);
                    if (group != null) {
                        AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.label);
                        if (labelView != null) {
                            // The Space views are only checked for presence; they are not kept in
                            // the holder.
                            if ((Space) ViewBindings.findChildViewById(view, R.id.lower_space) != null) {
                                candidateId = R.id.option_left;
                                RadioButton leftOption = (RadioButton) ViewBindings.findChildViewById(view, R.id.option_left);
                                if (leftOption != null) {
                                    candidateId = R.id.option_right;
                                    RadioButton rightOption = (RadioButton) ViewBindings.findChildViewById(view, R.id.option_right);
                                    if (rightOption != null) {
                                        if ((Space) ViewBindings.findChildViewById(view, R.id.upper_space) != null) {
                                            // The root view must be a ConstraintLayout, or this
                                            // cast throws ClassCastException.
                                            ConstraintLayout layout = (ConstraintLayout) view;
                                            this.binding = new BiometricCompat(group, labelView, leftOption, rightOption);
                                            // Fonts are applied only after every lookup has
                                            // succeeded, so a failed bind throws before any
                                            // styling is done.
                                            KioskHelpers.setFont(labelView, "Zoho Puvi Regular.ttf");
                                            KioskHelpers.setFonts("Zoho Puvi Bold.ttf", leftOption, rightOption);
                                            // Code 1 selects the capture-side branch of the
                                            // listener, which writes the PERM_DEFAULT_CAPTURE key
                                            // that reset reads.
                                            group.setOnCheckedChangeListener(new CameraCaptureCheckListener(1));
                                            return;
                                        }
                                    } else {
                                        missingId = candidateId;
                                    }
                                } else {
                                    missingId = candidateId;
                                }
                            } else {
                                missingId = candidateId;
                            }
                        } else {
                            missingId = R.id.label;
                        }
                    } else {
                        missingId = R.id.choose_capture_settings;
                    }
                    // Reached only when a lookup failed; getResourceName turns the recorded id
                    // into its resource name. For example, a layout without option_right arrives
                    // here with missingId set to option_right, and a missing upper_space keeps
                    // missingId at its starting value.
                    String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                    throw new NullPointerException(message);
                }
            // The kiosk-name row needs kiosk_name_text, the label and upper_space only.
            case 2:
                {
                    AppCompatTextView kioskNameText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.kiosk_name_text);
                    if (kioskNameText != null) {
                        AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.label);
                        if (labelView != null) {
                            if ((Space) ViewBindings.findChildViewById(view, R.id.upper_space) != null) {
                                ConstraintLayout layout = (ConstraintLayout) view;
                                // reset writes the kiosk name into this holder's first view; the
                                // 25 is passed through as given.
                                this.binding = new BindingHolder(kioskNameText, 25, labelView);
                                KioskHelpers.setFont(kioskNameText, "Zoho Puvi Bold.ttf");
                                KioskHelpers.setFont(labelView, "Zoho Puvi Regular.ttf");
                                return;
                            }
                        } else {
                            missingId = R.id.label;
                        }
                    } else {
                        missingId = R.id.kiosk_name_text;
                    }
                    String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                    throw new NullPointerException(message);
                }
            // The offline-profile row needs device_name, email_id, lower_space, outline and
            // userImageView.
            case 3:
                {
                    int viewId = R.id.device_name;
                    AppCompatTextView deviceNameText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.device_name);
                    if (deviceNameText != null) {
                        viewId = R.id.email_id;
                        AppCompatTextView emailText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.email_id);
                        if (emailText != null) {
                            if ((Space) ViewBindings.findChildViewById(view, R.id.lower_space) != null) {
                                candidateId = R.id.outline;
                                // outline is checked as a plain View, so any view type with that
                                // id passes.
                                if (ViewBindings.findChildViewById(view, R.id.outline) != null) {
                                    candidateId = R.id.userImageView;
                                    if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.userImageView) != null) {
                                        ConstraintLayout layout = (ConstraintLayout) view;
                                        // reset writes TEMP_DEVICE_NAME into first and
                                        // PERM_OFFLINE_PROFILE_EMAIL into second.
                                        this.binding = new PairHolder(deviceNameText, 15, emailText);
                                        KioskHelpers.setFont(emailText, "Zoho Puvi Regular.ttf");
                                        KioskHelpers.setFont(deviceNameText, "Zoho Puvi Extrabold.ttf");
                                        return;
                                    }
                                }
                            }
                        } else {
                            candidateId = viewId;
                        }
                    } else {
                        candidateId = viewId;
                    }
                    // This branch builds its message from candidateId rather than missingId; a
                    // missing lower_space leaves candidateId at its starting value, lower_space.
                    String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(candidateId));
                    throw new NullPointerException(message);
                }
            // Any code other than 1, 2 or 3, including 0, builds the default-camera row.
            default:
                {
                    RadioGroup group = (RadioGroup) ViewBindings.findChildViewById(view, R.id.choose_camera_settings);
                    if (group != null) {
                        AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.label);
                        if (labelView != null) {
                            if ((Space) ViewBindings.findChildViewById(view, R.id.lower_space) != null) {
                                candidateId = R.id.option_front;
                                RadioButton frontOption = (RadioButton) ViewBindings.findChildViewById(view, R.id.option_front);
                                if (frontOption != null) {
                                    candidateId = R.id.option_rear;
                                    RadioButton rearOption = (RadioButton) ViewBindings.findChildViewById(view, R.id.option_rear);
                                    if (rearOption != null) {
                                        if ((Space) ViewBindings.findChildViewById(view, R.id.upper_space) != null) {
                                            ConstraintLayout layout = (ConstraintLayout) view;
                                            this.binding = new TypedHolder(group, labelView, frontOption, rearOption);
                                            KioskHelpers.setFont(labelView, "Zoho Puvi Regular.ttf");
                                            KioskHelpers.setFonts("Zoho Puvi Bold.ttf", frontOption, rearOption);
                                            // Code 0 makes the listener write PERM_DEFAULT_CAMERA
                                            // for this row.
                                            group.setOnCheckedChangeListener(new CameraCaptureCheckListener(0));
                                            return;
                                        }
                                    } else {
                                        missingId = candidateId;
                                    }
                                } else {
                                    missingId = candidateId;
                                }
                            } else {
                                missingId = candidateId;
                            }
                        } else {
                            missingId = R.id.label;
                        }
                    } else {
                        missingId = R.id.choose_camera_settings;
                    }
                    // Same error path as the capture row; a missing upper_space is reported
                    // through missingId's starting value.
                    String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                    throw new NullPointerException(message);
                }
        }
    }

    /**
     * Sets the row's views from stored preferences each time it is called. Here code 0 is the
     * camera row, 1 the capture-side row, 2 the kiosk-name row and any other code the
     * offline-profile row; the constructor must have built the matching holder for the cast to
     * succeed.
     */
    @Override
    public final void reset() {
        int type = this.type;
        Object binding = this.binding;
        switch (type) {
            case 0:
                TypedHolder typedHolder = (TypedHolder) binding;
                // A missing camera key reads as 0 and checks primary; a stored value other than 0
                // or 1 returns early and leaves both buttons as they were.
                int preferences = KioskUtils.getPreferences("PERM_DEFAULT_CAMERA", false).getInt("PERM_DEFAULT_CAMERA", 0);
                if (preferences != 0) {
                    if (preferences != 1) {
                        return;
                    }
                    ((RadioButton) typedHolder.secondary).setChecked(true);
                    ((RadioButton) typedHolder.primary).setChecked(false);
                    return;
                }
                ((RadioButton) typedHolder.primary).setChecked(true);
                ((RadioButton) typedHolder.secondary).setChecked(false);
                return;
            case 1:
                BiometricCompat biometricCompat = (BiometricCompat) binding;
                // Here a missing key reads as 1, so secondary starts checked, unlike the camera
                // row's default of 0.
                int preferences2 = KioskUtils.getPreferences("PERM_DEFAULT_CAPTURE", false).getInt("PERM_DEFAULT_CAPTURE", 1);
                if (preferences2 != 0) {
                    if (preferences2 != 1) {
                        return;
                    }
                    ((RadioButton) biometricCompat.primary).setChecked(false);
                    ((RadioButton) biometricCompat.secondary).setChecked(true);
                    return;
                }
                ((RadioButton) biometricCompat.primary).setChecked(true);
                ((RadioButton) biometricCompat.secondary).setChecked(false);
                return;
            case 2:
                ((AppCompatTextView) ((BindingHolder) binding).first).setText(KioskUtils.getStringPreference("PERM_KIOSK_NAME", "-"));
                return;
            default:
                PairHolder pairHolder = (PairHolder) binding;
                ((AppCompatTextView) pairHolder.second).setText(KioskUtils.getStringPreference("PERM_OFFLINE_PROFILE_EMAIL", ""));
                ((AppCompatTextView) pairHolder.first).setText(KioskUtils.getStringPreference("TEMP_DEVICE_NAME", ""));
                return;
        }
    }
}
