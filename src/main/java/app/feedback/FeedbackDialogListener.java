package app.feedback;

import android.content.DialogInterface;

import com.zoho.apptics.feedback.ui.IZAFeedbackActivity;

/**
 * Kind 0 turns the stored shake flag off and notifies feedbackListener if one is set. Other kinds
 * do nothing.
 */
public final class FeedbackDialogListener implements DialogInterface.OnClickListener {
	public final int kind;

	public FeedbackDialogListener(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (this.kind) {
			case 0:
				FeedbackController controller = FeedbackController.INSTANCE;
				// Writes false under "dontShowShakePopUp".
				FeedbackController.setShakeFeedbackEnabled(false);
				a0.a_2 listener = FeedbackController.feedbackListener;
				if (listener != null) {
					listener.b();
				}

				return;
			default:
				int defaultCode = IZAFeedbackActivity.defaultCode;
				return;
		}
	}
}
