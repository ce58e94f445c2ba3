/*
 * Bundles a value mapper, a window-insets listener and a camera preview surface provider in one
 * object whose kind number picks the behaviour of the first two. Mapper kinds return the input, a
 * fixed Boolean, null, or whether a list holds TRUE. Inset kinds turn the status-bar,
 * navigation-bar or keyboard insets into view padding and return the insets unchanged. The surface
 * provider ignores kind and answers each request with a new surface of the requested size.
 */
package app.callbacks;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;

import camera.SurfaceReleaseListener;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity;

import androidx.core.view.WindowInsetsCompat;

import java.util.List;


import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

// Several small callbacks in one class; kind selects the behaviour.
public final class ListenerAdapter implements androidx.arch.core.util.Function, androidx.core.view.OnApplyWindowInsetsListener, Preview.SurfaceProvider {
    /**
     * Fixed at construction; values with no case of their own fall to the default branch of each
     * switch, so an unknown kind still gives FALSE from apply and status-bar padding from
     * onApplyWindowInsets.
     */
    public final int kind;

    public ListenerAdapter(int i10) {
        this.kind = i10;
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest n1Var) {
        // Each request gets its own texture and surface, so no buffer is shared between requests.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // The buffer matches the requested resolution; for example, a 1280x720 request gives a
        // 1280x720 buffer.
        surfaceTexture.setDefaultBufferSize(n1Var.getResolution().getWidth(), n1Var.getResolution().getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The direct executor runs the release listener on whichever thread releases the surface,
        // and that listener is given both the surface and its texture.
        n1Var.provideSurface(surface, CameraXExecutors.directExecutor(), new SurfaceReleaseListener(surface, 0, surfaceTexture));
    }

    @Override
    public final Object apply(Object obj) {
        // Only kinds 4, 17, 18, 20 and 22 have their own result. Every other kind yields
        // FALSE, and kind 18 yields null.
        switch (this.kind) {
            case 4:
                return obj;
            case 17:
                return Boolean.TRUE;
            case 18:
                return null;
            case 20:
                // obj must be a List; for example, [FALSE, TRUE] gives TRUE, while an empty list
                // or [FALSE, null] gives FALSE.
                return Boolean.valueOf(((List) obj).contains(Boolean.TRUE));
            case 22:
                return Boolean.FALSE;
            default:
                return Boolean.FALSE;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat a2_2Var) {
        androidx.core.graphics.Insets Insets;
        androidx.core.graphics.Insets Insets2;
        int Insets3;
        androidx.core.graphics.Insets Insets4;
        // Kinds 6, 8, 10 and the default pad the top by the status bar; 7, 9 and 15 pad left,
        // right and bottom by the navigation bar; 5 also weighs in the keyboard. Padding is set,
        // not added, so repeated dispatches do not accumulate.
        switch (this.kind) {
            case 5:
                int i10 = IZAFeedbackActivity.defaultCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                // Type 2 is the navigation bars and type 8 the keyboard (IME), as the checked
                // messages show.
                Insets = a2_2Var.getInsets(2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets, "windowInsets.getInsets(W…at.Type.navigationBars())");
                Insets2 = a2_2Var.getInsets(8);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets2, "windowInsets.getInsets(W…wInsetsCompat.Type.ime())");
                // The IME bottom inset already covers the navigation bar, so the larger of the two
                // is used to keep content above the keyboard. For example, a 48 px navigation bar
                // and an 800 px keyboard inset give 800 px bottom padding.
                view.setPadding(Insets.left, view.getPaddingTop(), Insets.right, Math.max(Insets.bottom, Insets2.bottom));
                // Returning the insets unconsumed lets child views still receive them.
                return a2_2Var;
            case 6:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                Insets4 = a2_2Var.getInsets(1);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets4, "windowInsets.getInsets(W…Compat.Type.statusBars())");
                // Only the top changes; for example, a 63 px status bar with padding (16, 0, 16,
                // 8) gives (16, 63, 16, 8).
                view.setPadding(view.getPaddingLeft(), Insets4.top, view.getPaddingRight(), view.getPaddingBottom());
                return a2_2Var;
            case 7:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                Insets = a2_2Var.getInsets(2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets, "windowInsets.getInsets(W…at.Type.navigationBars())");
                // Left, right and bottom follow the navigation bar while the top is kept; for
                // example, a 126 px bottom bar with no side insets gives (0, top, 0, 126).
                view.setPadding(Insets.left, view.getPaddingTop(), Insets.right, Insets.bottom);
                return a2_2Var;
            case 8:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                Insets4 = a2_2Var.getInsets(1);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets4, "windowInsets.getInsets(W…Compat.Type.statusBars())");
                view.setPadding(view.getPaddingLeft(), Insets4.top, view.getPaddingRight(), view.getPaddingBottom());
                return a2_2Var;
            case 9:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                Insets = a2_2Var.getInsets(2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets, "windowInsets.getInsets(W…at.Type.navigationBars())");
                view.setPadding(Insets.left, view.getPaddingTop(), Insets.right, Insets.bottom);
                return a2_2Var;
            case 10:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                Insets4 = a2_2Var.getInsets(1);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets4, "windowInsets.getInsets(W…Compat.Type.statusBars())");
                view.setPadding(view.getPaddingLeft(), Insets4.top, view.getPaddingRight(), view.getPaddingBottom());
                return a2_2Var;
            case 15:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                Insets = a2_2Var.getInsets(2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets, "windowInsets.getInsets(W…at.Type.navigationBars())");
                view.setPadding(Insets.left, view.getPaddingTop(), Insets.right, Insets.bottom);
                return a2_2Var;
            default:
                Insets3 = ZennonixAnalyticsSettingsActivity.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                Insets4 = a2_2Var.getInsets(1);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Insets4, "windowInsets.getInsets(W…Compat.Type.statusBars())");
                view.setPadding(view.getPaddingLeft(), Insets4.top, view.getPaddingRight(), view.getPaddingBottom());
                return a2_2Var;
        }
    }

    public ListenerAdapter(int i10, Object obj) {
        this.kind = i10;
    }
}
