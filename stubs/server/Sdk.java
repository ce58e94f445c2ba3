package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * The SDK server's core part of the stand-in (/sdk/v1/{portal}/{project}/..., /hsdk/v1/...):
 * app/bearertoken gives a token to an app whose map and app keys are in data.json's "sdk" list
 * (headers mapid, apid, uuid); device/add registers the token's install and answers its device
 * ids. Every other SDK call must carry a token it gave ("Authorization: Bearer ..."), else it gets
 * INVALID_TOKEN. getupdates is answered by Updates. The calls it takes and has no part of its own for (log/add, engagement/add,
 * exception/{id}, ...) are kept in memory, body un-gzipped, for a test or a run to read back.
 */
public final class Sdk {
    /** One SDK call as received: the path after {portal}/{project}, the query and the body text. */
    public static final class Call {
        public final String path, deviceId, body;
        public final Map<String, String> query;

        Call(String path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.deviceId = query.get("deviceid");
            this.body = body;
        }
    }

    private final Data data;
    private final Updates updates;
    /** Token to the install (uuid) it was given to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Install (uuid) to its device id. */
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    Sdk(Data data) {
        this.data = data;
        this.updates = new Updates(data);
    }

    List<Call> calls() {
        return calls;
    }

    /** A cross-promotion icon named in the update fetch (Updates). */
    void icon(Http h, String file) throws IOException {
        updates.icon(h, file);
    }

    /** The install a request's bearer token was given to, or null (the reply is then sent). */
    String authorize(Http h) throws IOException {
        String auth = h.header("Authorization");
        String uuid = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (uuid == null) h.json(401, Json.obj("result", "failure", "error_code", "INVALID_TOKEN"));
        return uuid;
    }

    /** The paths after /sdk/v1/{portal}/{project}/ (or /hsdk/v1/...), joined with "/". */
    void handle(Http h, String path) throws IOException {
        if (path.equals("app/bearertoken")) {
            String uuid = h.header("uuid");
            if (uuid == null || uuid.isEmpty() || !data.sdkAppData.containsKey(h.header("mapid") + "/" + h.header("apid"))) {
                h.json(400, Json.obj("result", "failure", "error_code", "INVALID_DATA"));
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, uuid);
            h.json(200, Json.obj("result", "success", "data", Json.obj("token", token, "expiresin", 3600)));
            return;
        }
        String uuid = authorize(h);
        if (uuid == null) return;
        if (path.equals("device/add")) {
            String deviceId = devices.computeIfAbsent(uuid, u -> String.valueOf(1000 + devices.size()));
            h.json(200, Json.obj("result", "success", "data", Json.obj("deviceid", deviceId, "anondeviceid", "a" + deviceId)));
            return;
        }
        if (path.equals("getupdates")) {
            updates.handle(h);
            return;
        }
        calls.add(new Call(path, h.query, text(h)));
        h.json(200, Json.obj("result", "success", "data", Json.obj()));
    }

    /** The body as text, un-gzipped when it came gzip-encoded. */
    static String text(Http h) throws IOException {
        if ("application/gzip".equals(h.header("Content-Encoding")) && h.body.length > 0) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(h.body))) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new String(h.body, StandardCharsets.UTF_8);
    }
}
