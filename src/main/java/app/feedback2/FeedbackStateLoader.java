/*
 * Wraps a read of the saved feedback message as a Kotlin suspend lambda bound to a feedback
 * activity. invoke builds a fresh instance through create and runs invokeSuspend with Unit.
 * invokeSuspend rethrows a failure result and returns viewModel.getSavedMessage(). Both mode
 * branches do the same work, and a missing viewModel throws UninitializedPropertyAccessException.
 */
package app.feedback2;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackStateLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IZAFeedbackActivity activity;
    /**
     * Mode only selects a switch branch, and all branches run the same code.
     */
    public final int mode;

    public FeedbackStateLoader(IZAFeedbackActivity activity, Continuation continuation, int mode) {
        super(2, continuation);

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        switch (this.mode) {
            case 0:
                return ((FeedbackStateLoader) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((FeedbackStateLoader) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {

        // Mode 0 stays 0 and any other value becomes 1, so a copy made from mode 5 has mode 1.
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
    public final Object invokeSuspend(Object obj) {

        switch (this.mode) {
            case 0: {
                // Rethrows if the incoming value carries a failure instead of a normal result,
                // before the view model is touched.
                ResultKt.throwOnFailure(obj);
                ZennonixFeedbackViewModel zennonixFeedbackViewModel = this.activity.viewModel;
                if (zennonixFeedbackViewModel != null) {
                    return zennonixFeedbackViewModel.getSavedMessage();
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            default: {
                ResultKt.throwOnFailure(obj);
                ZennonixFeedbackViewModel zennonixFeedbackViewModel = this.activity.viewModel;
                if (zennonixFeedbackViewModel != null) {
                    return zennonixFeedbackViewModel.getSavedMessage();
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
        }

    }

}
