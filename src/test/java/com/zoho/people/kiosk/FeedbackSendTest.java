package com.zoho.people.kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;

import com.zoho.people.kiosk.activities.OnBoardingActivity;
import com.zoho.people.kiosk.network.ServerUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppContextHolder;
import app.feedback.FeedbackController;
import app.kiosk.feedback.FeedbackRepository;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import start.Kiosk;
import stubs.server.Feedback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** A shake's bug report, with its marked-up screenshot, is sent to the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void bugReportWithItsScreenshotReachesTheServer() {
        Kiosk kiosk = Kiosk.launch();
        kiosk.shake();
        // Report a bug: the screenshot opens for mark-up, then goes with the form
        kiosk.click("button1");
        kiosk.click("ok");
        // The notice that feedback without an account is anonymous
        kiosk.back();
        kiosk.type("feedbackMessage", "The door camera is slow");
        kiosk.click("sendItem");

        assertEquals(1, standIn.server.feedback().size());
        Feedback.Entry feed = standIn.server.feedback().get(0);
        assertTrue(feed.info.contains("\"report\":\"The door camera is slow\""));
        assertEquals("attachment", feed.attachments.get(0).part);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, Arrays.copyOf(feed.attachments.get(0).data, 4));
        assertEquals("dyninfo_compressed", feed.attachments.get(1).part);
        // Sent, the form closes on the screen it was opened from
        assertTrue(kiosk.current() instanceof OnBoardingActivity);
    }

    /**
     * The worker's send of a stored feedback: while the server cannot be reached the feedback and
     * its log file stay stored and the work is tried again; the next try sends them and deletes them.
     */
    @Test
    public void storedFeedbackStaysUntilTheServerTakesIt() throws Exception {
        Kiosk.launch();
        FeedbackRepository repository = FeedbackController.feedbackModule.repository();
        int rowId = (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.insertFeedback(
                "{\"report\":\"Check-in takes long\"}", null, null, null, new StringBuilder("12:01 Screen: HomeActivity"), null, new ArrayList<>(), c));

        String server = System.getProperty(ServerUrl.PROPERTY);
        // Nothing listens on port 9: the server cannot be reached
        System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:9");
        assertEquals(ListenableWorker.Result.retry(), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.sendFeedback(rowId, c)));
        assertNotNull(offMain(() -> AppContextHolder.database().feedbackDao().getById(rowId)));
        assertEquals(1, offMain(() -> AppContextHolder.database().attachmentDao().getByFeedbackId(rowId)).size());

        System.setProperty(ServerUrl.PROPERTY, server);
        assertEquals(ListenableWorker.Result.success(), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.sendFeedback(rowId, c)));
        assertNull(offMain(() -> AppContextHolder.database().feedbackDao().getById(rowId)));
        assertTrue(offMain(() -> AppContextHolder.database().attachmentDao().getByFeedbackId(rowId)).isEmpty());
        assertEquals(1, standIn.server.feedback().size());
        Feedback.Entry feed = standIn.server.feedback().get(0);
        assertTrue(feed.info.contains("\"report\":\"Check-in takes long\""));
        assertEquals("logfile_compressed", feed.attachments.get(0).part);
        assertEquals("12:01 Screen: HomeActivity", new String(feed.attachments.get(0).data, StandardCharsets.UTF_8));
    }

    /** The database is read off the main thread, as the app does. */
    private static <T> T offMain(Callable<T> read) throws Exception {
        return Executors.newSingleThreadExecutor().submit(read).get();
    }
}
