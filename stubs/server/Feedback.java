package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK server's feedback part of the stand-in: feedback/add takes the feedback's JSON (with
 * the sender's id or guest address) and answers its feed id; feedback/addattachment adds a file to
 * a feed it knows. Everything received is kept in memory, for a test or a run to read back.
 */
public final class Feedback {
    /** One feedback as received, with its attachments. */
    public static final class Entry {
        public final String feedId, info, userId, guest;
        public final List<Attachment> attachments = Collections.synchronizedList(new ArrayList<>());

        Entry(String feedId, String info, String userId, String guest) {
            this.feedId = feedId;
            this.info = info;
            this.userId = userId;
            this.guest = guest;
        }
    }

    /** One attached file: its part name (attachment, logs or diagnostics), file name and bytes. */
    public static final class Attachment {
        public final String part, fileName;
        public final byte[] data;

        Attachment(String part, String fileName, byte[] data) {
            this.part = part;
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final List<Entry> entries = Collections.synchronizedList(new ArrayList<>());

    List<Entry> entries() {
        return entries;
    }

    /** Paths under /sdk/v1/{portal}/{project}/feedback/. */
    synchronized void handle(Http h, String call) throws java.io.IOException {
        if (call.equals("add")) {
            String info = new String(h.body, StandardCharsets.UTF_8);
            if (info.isBlank()) {
                h.json(400, Json.obj("result", "failure", "error_code", "INVALID_REQUEST"));
                return;
            }
            Entry entry = new Entry(String.valueOf(entries.size() + 1), info, h.query.get("userid"), h.header("guestmam"));
            entries.add(entry);
            h.json(200, Json.obj("result", "success", "data", Json.obj("feedid", entry.feedId)));
            return;
        }
        Entry feed = null;
        for (Entry e : entries) {
            if (e.feedId.equals(h.query.get("feedid"))) feed = e;
        }
        List<Http.Part> parts = h.parts();
        if (feed == null || parts == null || parts.isEmpty()) {
            h.json(400, Json.obj("result", "failure", "error_code", "INVALID_FEED"));
            return;
        }
        for (Http.Part part : parts) {
            feed.attachments.add(new Attachment(part.name, part.fileName, part.data));
        }
        h.json(200, Json.obj("result", "success", "data", Json.obj("feedid", feed.feedId)));
    }
}
