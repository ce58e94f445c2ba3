/*
 * Shows the SupportModel singleton's diagnostic lines in a RecyclerView, with one row per line.
 * selectedType picks the list: 1 reads infoLines, 2 reads otherDetailLines, and any other value
 * shows no rows. getItemCount and onBindViewHolder both read the chosen list from the singleton on
 * each call, so the row count and the bound text come from the same list only while neither
 * selectedType nor the list changes between those calls. Every row uses one layout, tinted with
 * the model's themeColor. In list 2, header lines are enlarged and followed by a divider.
 */
package com.zoho.zanalytics;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;

import f.o.e_2;

public class OtherDetailsAdapter extends RecyclerView.Adapter<OtherDetailsAdapter.OtherDetailsViewHolder> {

    /**
     * Starts at -1, so getItemCount returns 0 until a caller sets 1 or 2.
     */
    public int selectedType = -1;

    @Override
    public int getItemCount() {
        switch (selectedType) {
            case 1:
                return SupportModel.SingletonHelper.instance.infoLines.size();
            case 2:
                return SupportModel.SingletonHelper.instance.otherDetailLines.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final OtherDetailsViewHolder holder, int position) {
        switch (selectedType) {
            case 1: {
                SupportModel supportModel = SupportModel.SingletonHelper.instance;
                SingleDiagnosticInfoBinding binding = holder.binding;
                // Text and divider colour are set again on every bind because holders are reused
                // across positions.
                binding.infoText.setTextColor(supportModel.themeColor);
                binding.divider.setBackgroundColor(supportModel.themeColor);
                String line = supportModel.infoLines.get(position);
                binding.setVariable(8, new SpannableString(line));
                // Info rows never show a divider. GONE is set explicitly because a reused holder
                // may still have the divider VISIBLE from a header row.
                binding.divider.setVisibility(View.GONE);
                break;
            }
            case 2: {
                SupportModel supportModel = SupportModel.SingletonHelper.instance;
                SingleDiagnosticInfoBinding binding = holder.binding;
                binding.infoText.setTextColor(supportModel.themeColor);
                binding.divider.setBackgroundColor(supportModel.themeColor);
                // The marker can appear anywhere in the line, not only at its start.
                if (supportModel.otherDetailLines.get(position).contains("HEADER:")) {
                    // Section headers are shown larger and followed by a divider
                    SpannableString text = new SpannableString(supportModel.otherDetailLines.get(position).split(":")[1]);
                    // The shown text is the piece between the first and second colon: "HEADER:User
                    // Details\n" yields "User Details\n". The span scales all of it by 1.5.
                    text.setSpan(new RelativeSizeSpan(1.5F), 0, text.length(), 0);
                    binding.setVariable(8, text);
                    binding.divider.setVisibility(View.VISIBLE);
                } else {
                    String line = supportModel.otherDetailLines.get(position);
                    // An entry "\nOS\n13" splits into ["", "OS", "13"], so parts[1] is "OS" and
                    // the span covers positions 0 to 3, which is the leading newline plus the key.
                    // The value keeps its normal size.
                    String[] parts = line.split("\n");
                    SpannableString text = new SpannableString(line);
                    // Enlarges the key part of a "\nkey\nvalue" entry
                    text.setSpan(new RelativeSizeSpan(1.25F), 0, parts[1].length() + 1, 0);
                    binding.setVariable(8, text);
                    // Resets a divider left VISIBLE by a header row that used this holder before.
                    binding.divider.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public OtherDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return createViewHolder(parent);
    }

    public OtherDetailsViewHolder createViewHolder(ViewGroup parent) {
        SingleDiagnosticInfoBinding binding = (SingleDiagnosticInfoBinding) e_2.c(LayoutInflater.from(parent.getContext()),
                com.zoho.people.kiosk.R.layout.single_diagnostic_info, parent, false);
        return new OtherDetailsViewHolder(binding);
    }

    public static class OtherDetailsViewHolder extends RecyclerView.ViewHolder {

        public SingleDiagnosticInfoBinding binding;

        public OtherDetailsViewHolder(SingleDiagnosticInfoBinding binding) {
            super(binding.j);
            this.binding = binding;
            binding.n();
        }
    }
}
