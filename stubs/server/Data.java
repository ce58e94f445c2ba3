package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data the stand-in server ships (data.json next to this file): the app's registered sign-in
 * client, and the portals, each with its signed-in account, its kiosks and its employees.
 */
public final class Data {
    public final String clientId;
    public final String redirectUri;
    public final List<String> scopes;
    public final List<Portal> portals;
    /** Each SDK app's entry in data.json (its package and what its update fetch answers), by "mapid/apid". */
    public final Map<String, Map<String, Object>> sdkAppData = new java.util.HashMap<>();

    public static final class Portal {
        public final String zaid, name, email;
        public final ZoneId zone;
        public final List<Kiosk> kiosks = new ArrayList<>();
        public final List<Employee> employees = new ArrayList<>();

        Portal(Map<String, Object> m) {
            zaid = (String) m.get("zaid");
            name = (String) m.get("name");
            email = (String) m.get("email");
            zone = ZoneId.of((String) m.getOrDefault("timeZone", "UTC"));
        }
    }

    public static final class Kiosk {
        public final String name, deviceName;
        public final Portal portal;
        /** A kiosk that its portal has turned off: the server refuses it by name. */
        public final boolean disabled;

        Kiosk(Map<String, Object> m, Portal portal) {
            name = (String) m.get("name");
            deviceName = (String) m.get("deviceName");
            disabled = Boolean.TRUE.equals(m.get("disabled"));
            this.portal = portal;
        }
    }

    public static final class Employee {
        public final String empId, firstName, lastName, erecno, zuid, faceHash;
        public final boolean deleted;

        Employee(Map<String, Object> m) {
            empId = (String) m.get("empId");
            firstName = (String) m.get("firstName");
            lastName = (String) m.get("lastName");
            erecno = (String) m.get("erecno");
            zuid = (String) m.get("zuid");
            faceHash = (String) m.get("faceHash");
            deleted = Boolean.TRUE.equals(m.get("deleted"));
        }
    }

    @SuppressWarnings("unchecked")
    public Data(String json) {
        Map<String, Object> root = (Map<String, Object>) Json.parse(json);
        Map<String, Object> app = (Map<String, Object>) root.get("app");
        clientId = (String) app.get("clientId");
        redirectUri = (String) app.get("redirectUri");
        scopes = Collections.unmodifiableList(new ArrayList<>((List<String>) app.get("scopes")));
        List<Portal> list = new ArrayList<>();
        for (Object p : (List<Object>) root.get("portals")) {
            Map<String, Object> pm = (Map<String, Object>) p;
            Portal portal = new Portal(pm);
            for (Object k : (List<Object>) pm.get("kiosks")) portal.kiosks.add(new Kiosk((Map<String, Object>) k, portal));
            for (Object e : (List<Object>) pm.get("employees")) portal.employees.add(new Employee((Map<String, Object>) e));
            list.add(portal);
        }
        portals = Collections.unmodifiableList(list);
        Object sdk = root.get("sdk");
        if (sdk != null) {
            for (Object a : (List<Object>) sdk) {
                Map<String, Object> am = (Map<String, Object>) a;
                sdkAppData.put(am.get("mapid") + "/" + am.get("apid"), am);
            }
        }
    }

    /**
     * The shipped data: the file named by the system property stubs.server.data, else data.json
     * beside this class on the class path, else stubs/server/data.json under the working directory
     * or the nearest directory above it that has one.
     */
    public static Data load() throws IOException {
        String property = System.getProperty("stubs.server.data");
        if (property != null && !property.isEmpty()) return load(Paths.get(property));
        try (InputStream in = Data.class.getResourceAsStream("data.json")) {
            if (in != null) return new Data(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve(Paths.get("stubs", "server", "data.json"));
            if (Files.isRegularFile(file)) return load(file);
        }
        throw new IOException("stubs/server/data.json not found (set -Dstubs.server.data=<file>)");
    }

    public static Data load(Path file) throws IOException {
        return new Data(Files.readString(file, StandardCharsets.UTF_8));
    }

    /** The kiosk with this name, ignoring case and surrounding spaces; null if there is none. */
    public Kiosk kiosk(String name) {
        if (name == null) return null;
        String key = name.trim().toLowerCase(Locale.ROOT);
        for (Portal p : portals) {
            for (Kiosk k : p.kiosks) if (k.name.toLowerCase(Locale.ROOT).equals(key)) return k;
        }
        return null;
    }

    public Portal portal(String zaid) {
        for (Portal p : portals) if (p.zaid.equals(zaid)) return p;
        return null;
    }
}
