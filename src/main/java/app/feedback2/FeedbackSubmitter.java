/*
 * Runs the feedback submission step as a Kotlin suspend lambda. invokeSuspend shows a progress
 * dialog and gathers screen metadata from the activity's launch intent, using fixed fallbacks. It
 * hands that metadata, the reference string, the spinner, both switches and a SubmitResultCallback
 * to the view model's submitFeedback. The dialog is kept in a shared Ref.ObjectRef, so the
 * callback reaches the same dialog the submitter showed. A missing viewModel throws
 * UninitializedPropertyAccessException at either check.
 */
package app.feedback2;

import android.app.Dialog;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.people.kiosk.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FeedbackSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The two switches, the spinner and the reference are passed unchanged to submitFeedback.
     */
    public final SwitchCompat $anonymousSwitch;
    public final SwitchCompat $attachSwitch;
    public final IZAFeedbackActivity activity;
    public final String reference;
    public final AppCompatSpinner spinner;

    public FeedbackSubmitter(IZAFeedbackActivity activity, String reference,
                      AppCompatSpinner spinner,
                      SwitchCompat anonymousSwitch,
                      SwitchCompat attachSwitch, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.reference = reference;
        this.spinner = spinner;
        this.$anonymousSwitch = anonymousSwitch;
        this.$attachSwitch = attachSwitch;
    }


    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FeedbackSubmitter) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every captured field into a new instance with the given continuation, so each
        // invoke works on a fresh object.
        return new FeedbackSubmitter(this.activity,
                this.reference,
                this.spinner,
                this.$anonymousSwitch,
                this.$attachSwitch,
                continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A mutable holder is used because the dialog is reassigned below. The callback gets the
        // holder itself, so it reads whichever dialog was stored last.
        final Ref.ObjectRef x = new Ref.ObjectRef();

        IZAFeedbackActivity feedbackActivity = this.activity;
        x.element = IZAFeedbackActivity.createProgressDialog(feedbackActivity, R.string.zennonix_image_processing_progress);

        ZennonixFeedbackViewModel zennonixFeedbackViewModel = feedbackActivity.viewModel;
        if (zennonixFeedbackViewModel != null) {
            for (Object attachment : zennonixFeedbackViewModel.attachments) {
            }
            // This feedback progress dialog replaces the one created above, and it is the only one
            // shown here.
            x.element = IZAFeedbackActivity.createProgressDialog(feedbackActivity, R.string.zennonix_feedback_progress);
            ((Dialog) x.element).show();
            ZennonixFeedbackViewModel zennonixFeedbackViewModel2 = feedbackActivity.viewModel;
            if (zennonixFeedbackViewModel2 != null) {
                // Each missing extra falls back to a default: orientation "0", type "0", source
                // "1", and an empty previousScreenName.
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
                SubmitResultCallback callback = new SubmitResultCallback(feedbackActivity, x);
                // The sixth argument is passed as null. Unit is returned straight after this call,
                // without waiting on or inspecting its outcome here.
                zennonixFeedbackViewModel2.submitFeedback(metaData, this.reference, this.spinner, this.$anonymousSwitch, this.$attachSwitch, null, callback);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }
}
