/*
 * Reads a character stream into a buffer off the UI thread and logs any exception. Then, on the UI
 * thread, it hides the progress view and splits the text on newlines into model.otherDetailLines.
 * It also publishes the text as SupportUtils.logContent, which submitFeedback attaches as logs,
 * and puts a fresh OtherDetailsAdapter with selectedType 1 on detailsList. binding and model are
 * public fields with no constructor, so both must be assigned before run is called.
 */
package com.zoho.zanalytics;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;

public class SupportModel$18 implements Runnable {
    public OtherDetailsLayoutBinding binding;
    public SupportModel model;

    @Override
    public void run() {
        final StringBuilder sb = new StringBuilder();

        try {
            FileReader fileReader = new FileReader((File) null);
            while (true) {
                int read = fileReader.read();
                // read returns -1 at end of stream; each other value is one char appended to sb.
                if (read == -1) {
                    break;
                }
                sb.append((char) read);
            }
        } catch (FileNotFoundException e) {
            Utils.logException(e);
        } catch (Exception e2) {
            Utils.logException(e2);
        }
        this.model.activity.runOnUiThread(new Runnable() {
            public void run() {
                binding.progressView.setVisibility(View.GONE);
                model.otherDetailLines = new ArrayList<String>(Arrays.asList(sb.toString().split("\n")));

                SupportUtils.logContent = sb.toString();
                binding.detailsList.setLayoutManager(new LinearLayoutManager(model.activity));
                model.otherDetailsAdapter = new OtherDetailsAdapter();
                model.otherDetailsAdapter.selectedType = 1;

                binding.detailsList.setAdapter(model.otherDetailsAdapter);
                model.refreshOtherDetails();
            }
        });
    }
}
