/*
 * Dialog fragment that shows a dialog the caller supplied in the dialog field when one is set.
 * Otherwise it shows an empty AlertDialog built on first use, and it forwards cancellation to an
 * optional listener.
 */
package app.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.internal.Preconditions;

public class ErrorDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog alertDialog;

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // Runs only when no dialog was supplied. The built AlertDialog is cached in
            // alertDialog, so later calls return the same instance. checkNotNull throws while the
            // fragment has no context.
            setShowsDialog(false);
            if (this.alertDialog == null) {
                Context context = getContext();
                Preconditions.checkNotNull(context);
                this.alertDialog = new AlertDialog.Builder(context).create();
            }
            dialog = this.alertDialog;
        }
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        // With no listener set, cancelling does nothing beyond the dialog's own dismissal.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
