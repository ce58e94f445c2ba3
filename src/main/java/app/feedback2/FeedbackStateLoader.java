package app.feedback2;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

/**
 * Modes 0 and 1 do the same work. n turns any non-zero mode into 1, so copies keep only the 0 or
 * non-zero distinction.
 */
public final class FeedbackStateLoader extends fa.i_2 implements ma.p_2 {
    public final IZAFeedbackActivity activity;
    public final int mode;

    public FeedbackStateLoader(IZAFeedbackActivity activity, da.d continuation, int mode) {
        super(2, continuation);

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object f(Object p1, Object p2) {

        // Both branches are identical, so the mode has no effect here.
        switch (this.mode) {
            case 0:
                return ((FeedbackStateLoader) n((da.d) p2, (wa.u_2) p1)).p(z9.i_2.a);
            default:
                return ((FeedbackStateLoader) n((da.d) p2, (wa.u_2) p1)).p(z9.i_2.a);
        }
    }

    @Override
    public final da.d n(da.d continuation, Object obj) {

        switch (this.mode) {
            case 0:
                FeedbackStateLoader caseOne = new FeedbackStateLoader(this.activity, continuation, 0);
                return caseOne;
            default:
                FeedbackStateLoader caseTwo = new FeedbackStateLoader(this.activity, continuation, 1);
                return caseTwo;
        }
    }

    @Override
    public final Object p(Object obj) {

        switch (this.mode) {
            case 0: {
                nb.d.J(obj);
                ZennonixFeedbackViewModel zennonixFeedbackViewModel = this.activity.p0;
                if (zennonixFeedbackViewModel != null) {
                    // The view model's i() value becomes the task result. A null view model ends
                    // in the throw below.
                    return zennonixFeedbackViewModel.i();
                }
                na.g.i("viewModel");
                throw null;
            }
            default: {
                nb.d.J(obj);
                ZennonixFeedbackViewModel zennonixFeedbackViewModel = this.activity.p0;
                if (zennonixFeedbackViewModel != null) {
                    return zennonixFeedbackViewModel.i();
                }
                na.g.i("viewModel");
                throw null;
            }
        }

    }

}
