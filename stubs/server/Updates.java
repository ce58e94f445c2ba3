package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * STAND-IN, not part of the app: the SDK server's update fetch (getupdates) and the cross-promotion
 * icons it names. It answers from the app's "updates" entry in data.json, for the app (headers
 * mapid, apid) and its version (query appversionid):
 *   - the server switches: timezone, versionarchivestatus (the version is in archivedversions),
 *     errortracking, engagementtracking;
 *   - remoteconfig: each key and value whose entry lists no versions or lists this one;
 *   - rateus: the rating criteria as shipped;
 *   - appupdate: the first update whose versions list this one, with the app's package; none else;
 *   - crosspromo: the other apps ("0" the relevant ones, "1" the rest; the asking app itself is
 *     left out), each with its icon at /crosspromo/icons/{crosspromoappid}.png on this server.
 * An icon is a small PNG it draws in the app's colour.
 */
final class Updates {
    private final Data data;

    Updates(Data data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    void handle(Http h) throws IOException {
        Map<String, Object> app = data.sdkAppData.get(h.header("mapid") + "/" + h.header("apid"));
        Map<String, Object> updates = app == null ? null : (Map<String, Object>) app.get("updates");
        if (updates == null) {
            h.json(400, Json.obj("result", "failure", "error_code", "INVALID_DATA"));
            return;
        }
        String version = h.query.getOrDefault("appversionid", "");
        String own = (String) app.get("package");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("timezone", updates.get("timezone"));
        out.put("versionarchivestatus", ((List<Object>) updates.get("archivedversions")).contains(version));
        out.put("errortracking", updates.get("errortracking"));
        out.put("engagementtracking", updates.get("engagementtracking"));
        Map<String, Object> config = new LinkedHashMap<>();
        for (Object o : (List<Object>) updates.get("remoteconfig")) {
            Map<String, Object> entry = (Map<String, Object>) o;
            List<Object> versions = (List<Object>) entry.get("versions");
            if (versions == null || versions.contains(version)) config.put((String) entry.get("key"), entry.get("value"));
        }
        out.put("remoteconfig", config);
        out.put("rateus", updates.get("rateus"));
        for (Object o : (List<Object>) updates.get("appupdates")) {
            Map<String, Object> entry = (Map<String, Object>) o;
            if (((List<Object>) entry.get("versions")).contains(version)) {
                Map<String, Object> update = new LinkedHashMap<>(entry);
                update.remove("versions");
                update.put("package", own);
                out.put("appupdate", update);
                break;
            }
        }
        String base = "http://" + h.header("Host");
        List<Object> relevant = new ArrayList<>(), others = new ArrayList<>();
        for (Object o : (List<Object>) updates.get("crosspromo")) {
            Map<String, Object> a = (Map<String, Object>) o;
            if (a.get("identifier").equals(own)) continue;
            Map<String, Object> row = Json.obj("identifier", a.get("identifier"), "crosspromoappid", a.get("crosspromoappid"),
                    "appinfo", Json.obj("name", a.get("name"), "description", a.get("description"),
                            "appicon", base + "/crosspromo/icons/" + a.get("crosspromoappid") + ".png"));
            (Boolean.TRUE.equals(a.get("relevant")) ? relevant : others).add(row);
        }
        out.put("crosspromo", Json.obj("0", relevant, "1", others));
        h.json(200, Json.obj("result", "success", "data", out));
    }

    /** GET /crosspromo/icons/{crosspromoappid}.png: the app's icon, a rounded square in its colour. */
    @SuppressWarnings("unchecked")
    void icon(Http h, String file) throws IOException {
        for (Map<String, Object> app : data.sdkAppData.values()) {
            Map<String, Object> updates = (Map<String, Object>) app.get("updates");
            if (updates == null) continue;
            for (Object o : (List<Object>) updates.get("crosspromo")) {
                Map<String, Object> a = (Map<String, Object>) o;
                if (file.equals(a.get("crosspromoappid") + ".png")) {
                    send(h, draw(Color.decode((String) a.get("color"))));
                    return;
                }
            }
        }
        h.json(404, Json.obj("status", 1, "message", "No such icon: " + file));
    }

    private static byte[] draw(Color color) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillRoundRect(0, 0, 96, 96, 28, 28);
        g.setColor(Color.WHITE);
        g.fillOval(28, 28, 40, 40);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void send(Http h, byte[] png) throws IOException {
        h.exchange.getResponseHeaders().set("Content-Type", "image/png");
        h.exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = h.exchange.getResponseBody()) {
            out.write(png);
        }
    }
}
