/*
 * Shows attachments in a RecyclerView. The row count comes from the shared SupportModel attachment
 * list, and each row is inflated from the single_attachment layout through data binding. Binding a
 * row is handed back to SupportModel along with the position, the binding and the holder.
 */
package com.zoho.zanalytics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.people.kiosk.R;

public class AttachmentAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        return SupportModel.getInstance().attachments.size();
    }

    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public AttachmentHolder createHolder(ViewGroup parent) {

        SingleAttachmentBinding binding = (SingleAttachmentBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.single_attachment, parent, false);
        return new AttachmentHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AttachmentHolder) holder).bind(position);
    }

    public static class AttachmentHolder extends RecyclerView.ViewHolder {
        public SingleAttachmentBinding binding;

        public AttachmentHolder(SingleAttachmentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.n();
        }

        public void bind(int position) {
            // SupportModel fills in the row contents, so the adapter keeps no item state of its
            // own, and the count and the rows must come from the same attachments list.
            SupportModel.getInstance().validateAndBindHolder(position, this.binding, this);
        }
    }
}
