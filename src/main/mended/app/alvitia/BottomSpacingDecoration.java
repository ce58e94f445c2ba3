// The mended copy of src/main/java/app/alvitia/BottomSpacingDecoration.java: R8 merged Material's
// date picker decoration (mode 1) and RecyclerView's package-private position lookup into it;
// mode 1 is dropped and the lookup is RecyclerView's public one. The first-commit file keeps both.
package app.alvitia;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.State;

/**
 * Mode 0 adds spacing between list rows.
 */
public final class BottomSpacingDecoration extends ItemDecoration {
    public final int mode;

    public BottomSpacingDecoration() {
        super();
        this.mode = 0;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(outRect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(state, "state");
                // -1 for a view not bound to an adapter position, and such a view still gets the gap.
                int position = parent.getChildAdapterPosition(view);
                Adapter adapter = parent.getAdapter();
                Intrinsics.checkNotNull(adapter);
                // 20dp gap below every item except the last one
                if (position != adapter.getItemCount() - 1) {
                    Context context = view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "view.context");
                    // density is the fractional scale factor. 480 dpi gives 3.0 * 20 = 60 px, 420 dpi
                    // gives 2.625 * 20 = 53 px, rounded to the nearest pixel.
                    outRect.bottom = Math.round(context.getResources().getDisplayMetrics().density * 20);
                    return;
                }
                return;
            default:
                super.getItemOffsets(outRect, view, parent, state);
                return;
        }
    }
}
