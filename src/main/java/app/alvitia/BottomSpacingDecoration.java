/*
 * Adds spacing to RecyclerView items through a decoration whose mode field picks the behavior. The
 * no-argument constructor sets mode 0, where getItemOffsets pads the bottom of every item but the
 * last. The k_2 constructor sets mode 1, where getItemOffsets defers to the base class and only b
 * has behavior of its own.
 */
package app.alvitia;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.k_2;
import com.google.android.material.datepicker.w_2;
import com.google.android.material.datepicker.y_2;

import internal.Intrinsics;

import recyclerview.Adapter;
import recyclerview.ItemDecoration;
import recyclerview.State;
import recyclerview.ViewHolder;

public final class BottomSpacingDecoration extends ItemDecoration {
    /**
     * Fixed at construction: 0 from the no-argument constructor and 1 from the k_2 constructor.
     * Nothing else assigns it.
     */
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
                ViewHolder holder = RecyclerView.getChildViewHolderInt(view);
                // Stays -1 when the view has no holder or the holder is not attached to a
                // RecyclerView. Such a view still gets the gap unless the adapter is empty,
                // because then count - 1 is also -1.
                int position = -1;
                if (holder != null) {
                    RecyclerView ownerRecyclerView = holder.ownerRecyclerView;
                    if (ownerRecyclerView != null) {
                        position = ownerRecyclerView.getAdapterPositionInRecyclerView(holder);
                    }
                }
                Adapter adapter = parent.getAdapter();
                // Throws when the RecyclerView has no adapter set.
                Intrinsics.checkNotNull(adapter);
                // 20dp gap below every item except the last one
                if (position != adapter.getItemCount() - 1) {
                    Context context = view.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "view.context");
                    // 20dp converted to pixels with the display's density scale, rounded.
                    outRect.bottom = Math.round(context.getResources().getDisplayMetrics().density * 20);
                    return;
                }
                return;
            default:
                super.getItemOffsets(outRect, view, parent, state);
                return;
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        // Acts only in mode 1. A mode-1 decoration whose adapter is not a y_2, or whose layout
        // manager is not a GridLayoutManager, returns without effect.
        switch (mode) {
            case 1:
                if (recyclerView.getAdapter() instanceof y_2 && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    y_2 adapter = (y_2) recyclerView.getAdapter();
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    throw null;
                }
                return;
            default:
                return;
        }
    }

    public BottomSpacingDecoration(k_2 source) {
        super();
        this.mode = 1;
        w_2.c(null);
        w_2.c(null);
    }
}
