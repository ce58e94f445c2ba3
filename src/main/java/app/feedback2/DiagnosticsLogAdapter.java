/*
 * Shows diagnostic log entries in a RecyclerView and reads them from the activity's view model on
 * every call instead of keeping its own copy. getItemViewType maps each entry's isHeader flag to a
 * type, and onCreateViewHolder picks a heading or plain row layout from that type.
 * onBindViewHolder then copies the entry's text into the row's log text view.
 */
package app.feedback2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.apptics.feedback.ui.IZAFeedbackDiagnosticsActivity;
import com.zoho.people.kiosk.R;
import kotlin.jvm.internal.Intrinsics;
import models.DiagnosticEntry;

public final class DiagnosticsLogAdapter extends RecyclerView.Adapter {
    public final IZAFeedbackDiagnosticsActivity activity;

    public DiagnosticsLogAdapter(IZAFeedbackDiagnosticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // The count comes from the view model's current list at call time, so the adapter must be
        // notified whenever that list changes.
        return ((ListViewModel) this.activity.viewModel.getValue()).items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Headers map to type 0 and all other entries map to 1. For example, an entry with
        // isHeader true yields 0, and onCreateViewHolder turns that into a heading row.
        return !((DiagnosticEntry) ((ListViewModel) this.activity.viewModel.getValue()).items.get(i)).isHeader ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof LogItemViewHolder) {
            String str = ((DiagnosticEntry) ((ListViewModel) this.activity.viewModel.getValue()).items.get(i)).text;
            // A null entry text fails this check and throws, so no empty row is bound.
            Intrinsics.checkNotNullParameter(str, "log");
            TextView textView = (TextView) ((LogItemViewHolder) holder).rowView.findViewById(R.id.log);
            textView.setText(str);
            return;
        }
        if (holder instanceof LogHeadingViewHolder) {
            String str2 = ((DiagnosticEntry) ((ListViewModel) this.activity.viewModel.getValue()).items.get(i)).text;
            Intrinsics.checkNotNullParameter(str2, "log");
            TextView textView2 = (TextView) ((LogHeadingViewHolder) holder).rowView.findViewById(R.id.log);
            textView2.setText(str2);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        if (i == 0) {
            // The layout is inflated with attachToRoot false because the RecyclerView attaches the
            // row itself.
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.log_list_heading_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(this@IZAFeedbackDia\u2026ding_item, parent, false)");
            return new LogHeadingViewHolder(inflate);
        } else {
            View inflate2 = LayoutInflater.from(this.activity).inflate(R.layout.log_list_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "from(this@IZAFeedbackDia\u2026list_item, parent, false)");
            return new LogItemViewHolder(inflate2);
        }
    }
}
