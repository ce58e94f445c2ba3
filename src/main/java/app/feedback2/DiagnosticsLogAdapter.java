package app.feedback2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b3.d1_2;
import b3.f0_2;

import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity;
import com.zoho.people.kiosk.R;
import feedbackmodel.LogEntry;

/**
 * Every call reads the activity's current list, so count, view type and binding all index the same
 * items list.
 */
public final class DiagnosticsLogAdapter extends f0_2 {
    public final IZAFeedbackDiagnosticsActivity activity;

    public DiagnosticsLogAdapter(IZAFeedbackDiagnosticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int a() {
        return ((ListViewModel) this.activity.p0.a()).items.size();
    }

    @Override
    public final int c(int i) {
        // View type 0 marks a heading entry and 1 a plain log line. f uses the same numbers to
        // pick the layout.
        return !((LogEntry) ((ListViewModel) this.activity.p0.a()).items.get(i)).heading ? 1 : 0;
    }

    @Override
    public final void e(d1_2 holder, int i) {
        // Both holder types bind the entry text into a view with id log. A holder of any other
        // type is left untouched.
        if (holder instanceof LogItemViewHolder) {
            String str = ((LogEntry) ((ListViewModel) this.activity.p0.a()).items.get(i)).text;
            na.g.e(str, "log");
            TextView textView = (TextView) ((LogItemViewHolder) holder).rowView.findViewById(R.id.log);
            textView.setText(str);
            return;
        }
        if (holder instanceof LogHeadingViewHolder) {
            String str2 = ((LogEntry) ((ListViewModel) this.activity.p0.a()).items.get(i)).text;
            na.g.e(str2, "log");
            TextView textView2 = (TextView) ((LogHeadingViewHolder) holder).rowView.findViewById(R.id.log);
            textView2.setText(str2);
        }
    }

    @Override
    public final d1_2 f(ViewGroup viewGroup, int i) {

        if (i == 0) {
            // attachToRoot is false because the list attaches the row itself.
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.log_list_heading_item, viewGroup, false);
            na.g.d(inflate, "from(this@IZAFeedbackDia\u2026ding_item, parent, false)");
            return new LogHeadingViewHolder(inflate);
        } else {
            View inflate2 = LayoutInflater.from(this.activity).inflate(R.layout.log_list_item, viewGroup, false);
            na.g.d(inflate2, "from(this@IZAFeedbackDia\u2026list_item, parent, false)");
            return new LogItemViewHolder(inflate2);
        }
    }
}
