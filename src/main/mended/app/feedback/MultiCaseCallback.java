// Mended copy of src/main/java/app/feedback/MultiCaseCallback.java: R8 merged into it the callbacks of
// kotlinx-coroutines (a job's completion handler, kind 2) and of androidx.work (the ListenableFuture
// bridge, kind 4); those need the libraries' internals and are dropped here. The first-commit file keeps them.
package app.feedback;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zoho.apptics.feedback.annotation.IZAImageAnnotation;
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;
import com.zoho.people.kiosk.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import models.DiagnosticEntry;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * A one-argument Kotlin function whose behaviour is selected by kind. Kind 0 appends a diagnostic
 * entry for a string to a list, 1 draws an annotation on a canvas, and 3 recolours image views for
 * a selected tag. Any other kind resumes a suspended coroutine, and every kind returns Unit.
 */
public final class MultiCaseCallback extends Lambda implements Function1 {
	public final int kind;
	public final Object target;

	public MultiCaseCallback(int kind, Object target) {
		// Arity 1, matching Function1's single argument.
		super(1);
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object invoke(Object s) {
		switch (this.kind) {
			case 0: {
				String it = (String)s;
				Intrinsics.checkNotNullParameter(it, "it");
				// Each string becomes a new entry with its flag set to false, and target must be
				// an ArrayList.
				DiagnosticEntry entry = new DiagnosticEntry(it, false);
				((ArrayList)this.target).add(entry);
				return Unit.INSTANCE;
			}
			case 1: {
				Canvas canvas = (Canvas)s;
				Intrinsics.checkNotNullParameter(canvas, "canvas");
				((IZAImageAnnotation)this.target).draw(canvas);
				return Unit.INSTANCE;
			}
			case 3: {
				Integer selected = (Integer)s;
				IZAImageAnnotationActivity activity = (IZAImageAnnotationActivity)this.target;
				ViewGroup rl = activity.radioLayout;
				if (rl == null) {
					// The helper always throws, so the throw null below only gives the compiler a
					// terminating statement.
					Intrinsics.throwUninitializedPropertyAccessException("radioLayout");
					throw null;
				}

				int i = 0;
				// Each child of radioLayout must be an ImageView whose tag reads as a decimal
				// integer. A null tag, non-numeric text or a child of another type throws.
				while ((i < rl.getChildCount() ? 1 : 0) != 0) {
					int index = i++;
					View childAt = rl.getChildAt(index);
					if (childAt == null) {
						throw new IndexOutOfBoundsException();
					}

					ImageView img = (ImageView)childAt;
					TypedValue value = new TypedValue();
					int tag = Integer.parseInt(img.getTag().toString());
					// For example, with selected equal to 2, the child tagged 2 takes the
					// selected-state colour and every other child takes the normal icon colour. A
					// null selected gives every child the normal colour.
					if (selected == null || tag != selected.intValue()) {
						// The theme attribute resolves into value.data, and SRC_ATOP tints only
						// the icon's existing pixels, leaving transparent areas clear.
						img.getContext().getTheme().resolveAttribute(R.attr.feedbackBottomBarIconColor, value, true);
						img.setColorFilter(value.data, PorterDuff.Mode.SRC_ATOP);
					} else {
						TypedValue selectedValue = new TypedValue();
						img.getContext().getTheme().resolveAttribute(R.attr.feedbackBottomBarIconSelectedStateColor, selectedValue, true);
						img.setColorFilter(selectedValue.data, PorterDuff.Mode.SRC_ATOP);
					}
				}

				return Unit.INSTANCE;
			}
			default: {
				// Resumes the waiting coroutine with Unit.
				kotlinx.coroutines.CancellableContinuation holder = (kotlinx.coroutines.CancellableContinuation)this.target;
				Unit unit = Unit.INSTANCE;
				holder.resumeWith(unit);
				return unit;
			}
		}
	}
}
