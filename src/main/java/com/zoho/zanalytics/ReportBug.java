/*
 * Creates the bug-report screen by inflating report_bug_layout. The binding and this fragment are
 * passed to SupportModel.bindReportBug, and the view held by the binding is returned.
 */
package com.zoho.zanalytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

public class ReportBug extends SupportFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReportBugLayoutBinding binding = (ReportBugLayoutBinding) f.o.e_2.c(inflater,
                com.zoho.people.kiosk.R.layout.report_bug_layout, container, false);
        SupportModel.SingletonHelper.instance.bindReportBug(binding, this);

        return binding.j;
    }
}
