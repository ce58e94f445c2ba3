package com.zoho.zennonix.feedback;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import app.feedback.FeedbackController;
import app.feedback.FeedbackHost;
import app.feedback.LazyFeedbackProvider;

import da.Continuation;

import i0.g;

import app.core.AppContextHolder;

import na.Intrinsics;

import app.kiosk.feedback.FeedbackRepository;
import app.kiosk.feedback.FeedbackSender;

import z9.Lazy;

public final class SendFeedbackWorker extends CoroutineWorker {
    public final WorkerParameters workerParams;
    public final Lazy feedbackSender;

    @Override
    public final Object f(Continuation continuation) {
        p3.d inputData = this.workerParams.b;
        // The id stays -1 when the key is missing or its value is not an Integer.
        int id = -1;

        String tagKey = FeedbackController.rowIdKey;

        Object inputValue = inputData.a.get(tagKey);

        if (inputValue instanceof Integer) {
            id = ((Integer) inputValue).intValue();
        }

        FeedbackSender sender = (FeedbackSender) this.feedbackSender.a();

        FeedbackRepository repo = (FeedbackRepository) sender;

        // Whatever sendFeedback produces becomes this worker's result.
        return repo.sendFeedback(id, (fa.c_2) continuation);
    }

    public SendFeedbackWorker(Context context, WorkerParameters params) {
        super(context, params);

        Intrinsics.e(context, "context");
        Intrinsics.e(params, "workerParams");

        this.workerParams = params;
        FeedbackHost module = FeedbackController.feedbackModule;
        FeedbackRepository repo = (FeedbackRepository) module.getConfig();

        // The shared context is only filled when empty; an existing one is never replaced.
        if (AppContextHolder.context == null) {
            AppContextHolder.context = context;
        }

        // The sender is resolved on first use, when the work runs.
        this.feedbackSender = g.n(LazyFeedbackProvider.FEEDBACK_INSTANCE);
    }
}
