/*
 * Dialog click handler. Kind 0 stores false under dontShowShakePopUp through
 * setShakeFeedbackEnabled, then invokes feedbackListener if one is set. Any other kind only reads
 * IZAFeedbackActivity.defaultCode.
 */
package app.feedback;

import android.content.DialogInterface;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

public final class FeedbackDialogListener implements DialogInterface.OnClickListener {
	public final int kind;

	public FeedbackDialogListener(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (this.kind) {
			case 0:
				FeedbackController.setShakeFeedbackEnabled(false);
				kotlin.jvm.functions.Function0 listener = FeedbackController.feedbackListener;
				if (listener != null) {
					listener.invoke();
				}

				return;
			default:
				int defaultCode = IZAFeedbackActivity.defaultCode;
				return;
		}
	}
}
