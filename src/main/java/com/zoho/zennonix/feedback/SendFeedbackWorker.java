/*
 * WorkManager worker that sends one stored feedback entry. doWork reads the entry id from its
 * input data, hands it to the FeedbackRepository held by a lazy, and returns the result of that
 * suspending call. The constructor fills in the shared app context when it is still unset.
 */
package com.zoho.zennonix.feedback;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import app.feedback.FeedbackController;
import app.feedback.FeedbackHost;
import app.feedback.LazyFeedbackProvider;

import kotlin.coroutines.Continuation;

import kotlin.LazyKt;

import app.core.AppContextHolder;

import kotlin.jvm.internal.Intrinsics;

import app.kiosk.feedback.FeedbackRepository;

import kotlin.Lazy;

public final class SendFeedbackWorker extends CoroutineWorker {
    public final WorkerParameters workerParams;
    public final Lazy feedbackSender;

    @Override
    public final Object doWork(Continuation continuation) {
        androidx.work.Data inputData = getInputData();
        // -1 is passed on when the key is missing or holds a value that is not an Integer, such as
        // a Long.
        int id = -1;

        String tagKey = FeedbackController.rowIdKey;

        Object inputValue = inputData.getKeyValueMap().get(tagKey);

        if (inputValue instanceof Integer) {
            id = ((Integer) inputValue).intValue();
        }

        FeedbackRepository repo = (FeedbackRepository) this.feedbackSender.getValue();

        return repo.sendFeedback(id, continuation);
    }

    public SendFeedbackWorker(Context context, WorkerParameters params) {
        super(context, params);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "workerParams");

        this.workerParams = params;
        FeedbackHost module = FeedbackController.feedbackModule;
        FeedbackRepository repo = (FeedbackRepository) module.getConfig();

        // An existing shared context is kept; only a null one is replaced.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = context;
        }

        // The repository is fetched on the first doWork call, not at construction.
        this.feedbackSender = LazyKt.lazy(LazyFeedbackProvider.FEEDBACK_INSTANCE);
    }
}
