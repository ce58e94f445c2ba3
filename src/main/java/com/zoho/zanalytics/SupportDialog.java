/*
 * Shows the shake-triggered feedback or report dialog over the current activity. It dismisses any
 * dialog held by Singleton.shakeEngine, builds a new one from the support_dialog or report_dialog
 * layout bound to that layout's singleton model, and stores both the builder and the dialog on the
 * engine.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.corePackage.Gasoline;
import com.zoho.zanalytics.databinding.ReportDialogBinding;
import com.zoho.zanalytics.databinding.SupportDialogBinding;

import f.o.e_2;

public class SupportDialog {

    public static void show(Boolean isFeedbackMode){
        try{
            // Nothing is shown without a shake engine, when Utils.canShowDialog refuses, or in
            // report mode with no report details; that last check runs only after the old dialog
            // has been dismissed.
            if(Singleton.shakeEngine == null){
                return;
            }
            if(!Utils.canShowDialog())
                return;
            Singleton.shakeEngine.dismissDialog();

            Singleton.shakeEngine.dialogBuilder = new AlertDialog.Builder(Gasoline.currentActivity);
            ViewDataBinding binding = null;
            if(isFeedbackMode){
                Context context = SupportUtils.getContext();
                binding = e_2.c(LayoutInflater.from(new LocalizedContextWrapper(context)),
                        R.layout.support_dialog, null, false);
                ((SupportDialogBinding) binding).setModel(SupportDialogModel.SingletonHelper.INSTANCE);
            }else {
                if(SupportUtils.reportDetails.isEmpty())
                    return;
                Context context = SupportUtils.getContext();
                binding = e_2.c(LayoutInflater.from(new LocalizedContextWrapper(context)),
                        R.layout.report_dialog, null, false);
                ((ReportDialogBinding) binding).setModel(ReportDialogModel.SingletonHelper.INSTANCE);
            }
            Singleton.shakeEngine.dialogBuilder.setView(binding.j);
            Singleton.shakeEngine.dialog = Singleton.shakeEngine.dialogBuilder.create();
            // The dialog is created but not shown while SupportActivity is the current activity;
            // any exception is swallowed without logging.
            if (!(Gasoline.currentActivity instanceof SupportActivity))
                Singleton.shakeEngine.dialog.show();
        }catch (Exception e){}
    }
}
