package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The SDK server's feedback part of the stand-in. Both calls need a bearer token that Sdk gave.
 * feedback/add takes the feedback's JSON ({"meta": ..., "feedinfo": ...}, gzip-compressed, in the
 * URL-encoded query field feedinfo or as a gzip body), with the SDK user's id (query userid) or a
 * guest's address (header guestmam), and answers its feed id; feedback/addattachment adds the
 * multipart file (attachment, logfile_compressed or dyninfo_compressed) to a feed it knows.
 * Everything received is kept in memory, for a test or a run to read back.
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
    private final Sdk sdk;

    Feedback(Sdk sdk) {
        this.sdk = sdk;
    }

    List<Entry> entries() {
        return entries;
    }

    /** Paths under /sdk/v1/{portal}/{project}/feedback/. */
    synchronized void handle(Http h, String call) throws IOException {
        if (sdk.authorize(h) == null) return;
        if (call.equals("add")) {
            String info = h.query.containsKey("feedinfo") ? feedInfo(h.query.get("feedinfo")) : Sdk.text(h);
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

    /** The feedinfo field: URL-encoded once more by the app, then gzip bytes kept as ISO-8859-1 characters. */
    private static String feedInfo(String field) throws IOException {
        byte[] gzip = URLDecoder.decode(field, StandardCharsets.UTF_8).getBytes(StandardCharsets.ISO_8859_1);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
