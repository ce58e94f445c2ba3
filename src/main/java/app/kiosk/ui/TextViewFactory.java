/*
 * Creates each child TextView for a ViewSwitcher on the camera screen, with centered text filling
 * a FrameLayout parent and a pixel text size scaled by the application's display density.
 */
package app.kiosk.ui;

import android.view.Gravity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zoho.people.kiosk.activities.CameraActivity;
import com.zoho.people.kiosk.PeopleKioskApplication;

public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    public final CameraActivity activity;

    public TextViewFactory(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.widget.ViewSwitcher.ViewFactory
    public final View makeView() {
        TextView textView = new TextView(this.activity);
        textView.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT, so the view fills the switcher in both width and height.
        textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // The size is given in pixels. The value is 36 times the display density, truncated to
        // int; density 2.0 gives 72.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (36.0F * PeopleKioskApplication.instance.getResources().getDisplayMetrics().density));
        return textView;
    }
}
