package app.feedback2;

import android.app.Dialog;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.people.kiosk.R;

import feedbackmodel.Attachment;

/**
 * Holds everything one feedback send needs. n copies these values into a fresh instance, so each
 * run of p works on its own object.
 */
public final class FeedbackSubmitter extends fa.i_2 implements ma.p_2 {
    public final SwitchCompat $anonymousSwitch;
    public final SwitchCompat $attachSwitch;
    public final IZAFeedbackActivity activity;
    public final String reference;
    public final AppCompatSpinner spinner;

    public FeedbackSubmitter(IZAFeedbackActivity activity, String reference,
                      AppCompatSpinner spinner,
                      SwitchCompat anonymousSwitch,
                      SwitchCompat attachSwitch, da.d continuation) {
        super(2, continuation);
        this.activity = activity;
        this.reference = reference;
        this.spinner = spinner;
        this.$anonymousSwitch = anonymousSwitch;
        this.$attachSwitch = attachSwitch;
    }


    @Override
    public final Object f(Object p1, Object p2) {
        // Arguments arrive as (scope, continuation) but n takes them the other way round, so the
        // casts swap them.
        return ((FeedbackSubmitter) n((da.d) p2, (wa.u_2) p1)).p(z9.i_2.a);
    }

    @Override
    public final da.d n(da.d continuation, Object obj) {
        return new FeedbackSubmitter(this.activity,
                this.reference,
                this.spinner,
                this.$anonymousSwitch,
                this.$attachSwitch,
                continuation);
    }

    @Override
    public final Object p(Object obj) {
        nb.d.J(obj);
        final na.l_2 x = new na.l_2();

        IZAFeedbackActivity feedbackActivity = this.activity;
        // This first dialog is never shown; it is replaced below before show is called.
        x.T = IZAFeedbackActivity.w(feedbackActivity, R.string.zennonix_image_processing_progress);

        ZennonixFeedbackViewModel zennonixFeedbackViewModel = feedbackActivity.p0;
        if (zennonixFeedbackViewModel != null) {
            for (Attachment attachment : zennonixFeedbackViewModel.g_2) {
            }
            // Only this progress dialog is shown. The callback receives it through x.
            x.T = IZAFeedbackActivity.w(feedbackActivity, R.string.zennonix_feedback_progress);
            ((Dialog) x.T).show();
            ZennonixFeedbackViewModel zennonixFeedbackViewModel2 = feedbackActivity.p0;
            if (zennonixFeedbackViewModel2 != null) {
                // Missing intent extras fall back to defaults: "0" for orientation and type, "1"
                // for source, and an empty previousScreenName.
                String orientation = feedbackActivity.getIntent().getStringExtra("orientation");
                if (orientation == null) {
                    orientation = "0";
                }
                String previousScreenName = feedbackActivity.getIntent().getStringExtra("previousScreenName");
                if (previousScreenName == null) {
                    previousScreenName = "";
                }
                String type = feedbackActivity.getIntent().getStringExtra("type");
                if (type == null) {
                    type = "0";
                }
                String source = feedbackActivity.getIntent().getStringExtra("source");
                if (source == null) {
                    source = "1";
                }
                DeviceMeta metaData = new DeviceMeta(orientation, previousScreenName, type, source);
                c3.c_2 callback = new c3.c_2(feedbackActivity, 1, x);
                // The view model gets the reference, spinner and switches this task was built
                // with, and null in the sixth slot.
                zennonixFeedbackViewModel2.n(metaData, this.reference, this.spinner, this.$anonymousSwitch, this.$attachSwitch, null, callback);
                return z9.i_2.a;
            }
            // Reached only when the activity has no view model. The throw ends the method if the
            // call above returns.
            na.g.i("viewModel");
            throw null;
        }
        na.g.i("viewModel");
        throw null;
    }
}
