package stubs.server;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The attendance part of the stand-in: getOAuthDetails (kiosk name to portal), and, with a token
 * from the sign-in part for the kiosk's portal, getLoginAccDetails and addEntryByPhoto.
 *
 * Who is in the photo (see Faces): an empty image, or one with nothing in it (all one grey), gives
 * 8027 (no face); an image that cannot be read, or matches no employee of the kiosk's portal,
 * gives 8028 (not matched); a match with an employee marked deleted gives 7213 (access denied).
 * Check-ins and check-outs are kept in memory per employee as sessions: a check-in opens one (not
 * when one is open), a check-out closes the open one (there must be one). The reply's fromTime
 * is the first check-in of the day of that session, toTime the check-out time ("" for a check-in),
 * totalHrs the closed sessions of that day; times are HH:mm in the portal's time zone.
 */
public final class Attendance {
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    private final Data data;
    private final SignIn signIn;
    private final Clock clock;
    private final List<Entry> entries = new ArrayList<>();

    /** One check-in or check-out as received. */
    public static final class Entry {
        public final String zaid, kiosk, empId;
        public final boolean checkIn;
        public final Instant time;
        /** Null when the app sent no location. */
        public final Double latitude, longitude, altitude, accuracy;
        public final int imageBytes;

        Entry(String zaid, String kiosk, String empId, boolean checkIn, Instant time, Double[] location, int imageBytes) {
            this.zaid = zaid;
            this.kiosk = kiosk;
            this.empId = empId;
            this.checkIn = checkIn;
            this.time = time;
            this.latitude = location[0];
            this.longitude = location[1];
            this.altitude = location[2];
            this.accuracy = location[3];
            this.imageBytes = imageBytes;
        }
    }

    Attendance(Data data, SignIn signIn, Clock clock) {
        this.data = data;
        this.signIn = signIn;
        this.clock = clock;
    }

    synchronized List<Entry> entries() {
        return Collections.unmodifiableList(new ArrayList<>(entries));
    }

    /** GET /cp/api/attendance/getOAuthDetails?deviceName=<kiosk name>; needs no token. */
    void oauthDetails(Http h) throws IOException {
        if (!h.method.equals("GET")) {
            h.json(405, Json.obj("status", 1, "message", "Use GET"));
            return;
        }
        String name = h.query.get("deviceName");
        if (name == null || name.trim().isEmpty()) {
            h.json(200, Json.obj("status", 1, "message", "Give the kiosk name (deviceName)"));
            return;
        }
        Data.Kiosk kiosk = data.kiosk(name);
        if (kiosk == null) {
            h.json(200, Json.obj("status", 0, "result", Json.obj("zaid", null, "deviceName", name.trim()),
                    "message", "No kiosk with this name"));
        } else if (kiosk.disabled) {
            h.json(200, Json.obj("status", 1, "message", "This kiosk is turned off for " + kiosk.portal.name));
        } else {
            h.json(200, Json.obj("status", 0, "result", Json.obj("zaid", kiosk.portal.zaid, "deviceName", kiosk.deviceName)));
        }
    }

    /** POST /{kioskName}/cp/api/attendance/{call}. */
    synchronized void kioskCall(Http h, String kioskName, String call) throws IOException {
        if (!h.method.equals("POST")) {
            h.json(405, Json.obj("status", 1, "message", "Use POST"));
            return;
        }
        Data.Portal signedIn = signIn.portalOf(h.header("Authorization"));
        if (signedIn == null) {
            h.json(401, failure(null, "Invalid OAuth token", "INVALID_OAUTHTOKEN"));
            return;
        }
        Data.Kiosk kiosk = data.kiosk(kioskName);
        if (kiosk == null) {
            h.json(404, failure(null, "No kiosk named " + kioskName, "NO_SUCH_KIOSK"));
            return;
        }
        if (kiosk.portal != signedIn) {
            h.json(403, failure(null, "The signed-in account is not of this kiosk's portal", "NOT_THIS_PORTAL"));
            return;
        }
        if (call.equals("getLoginAccDetails")) {
            h.json(200, Json.obj("status", 0, "result", Json.obj("emailid", signedIn.email, "deviceName", kiosk.deviceName)));
        } else {
            h.json(200, addEntry(h, kiosk));
        }
    }

    private Map<String, Object> addEntry(Http h, Data.Kiosk kiosk) {
        List<Http.Part> parts = h.parts();
        if (parts == null) return failure(null, "Send the entry as multipart/form-data", null);
        String isCheckin = null;
        Double[] location = new Double[4];
        String[] locationNames = {"latitude", "longitude", "altitude", "accuracy"};
        byte[] image = null;
        for (Http.Part p : parts) {
            if ("isCheckin".equals(p.name)) isCheckin = p.text().trim();
            if ("userImage".equals(p.name)) image = p.data;
            for (int i = 0; i < 4; i++) {
                if (!locationNames[i].equals(p.name) || p.text().trim().isEmpty()) continue;
                try {
                    location[i] = Double.valueOf(p.text().trim());
                } catch (NumberFormatException e) {
                    return failure(null, locationNames[i] + " is not a number", null);
                }
            }
        }
        if (!"true".equals(isCheckin) && !"false".equals(isCheckin)) return failure(null, "isCheckin must be true or false", null);
        if (image == null) return failure(null, "userImage is missing", null);
        boolean checkIn = Boolean.parseBoolean(isCheckin);

        if (image.length == 0) return failure("8027", "No face found in the photo", null);
        BufferedImage picture = Faces.read(image);
        if (picture == null) return failure("8028", "The photo does not match any employee", null);
        if (Faces.isFlat(Faces.cells(picture))) return failure("8027", "No face found in the photo", null);
        Data.Employee employee = match(kiosk.portal, Faces.hash(picture));
        if (employee == null) return failure("8028", "The photo does not match any employee", null);
        if (employee.deleted) return failure("7213", "Access denied: the employee was deleted", null);

        Instant now = clock.instant();
        List<Instant[]> sessions = sessions(kiosk.portal.zaid, employee.empId);
        Instant[] open = sessions.isEmpty() || sessions.get(sessions.size() - 1)[1] != null ? null : sessions.get(sessions.size() - 1);
        if (checkIn && open != null) return failure(null, "Already checked in at " + time(kiosk.portal, open[0]), null);
        if (!checkIn && open == null) return failure(null, "Check in before checking out", null);
        entries.add(new Entry(kiosk.portal.zaid, kiosk.name, employee.empId, checkIn, now, location, image.length));

        sessions = sessions(kiosk.portal.zaid, employee.empId);
        Instant[] current = sessions.get(sessions.size() - 1);
        LocalDate day = ZonedDateTime.ofInstant(current[0], kiosk.portal.zone).toLocalDate();
        Instant first = null;
        Duration total = Duration.ZERO;
        for (Instant[] s : sessions) {
            if (!ZonedDateTime.ofInstant(s[0], kiosk.portal.zone).toLocalDate().equals(day)) continue;
            if (first == null) first = s[0];
            if (s[1] != null) total = total.plus(Duration.between(s[0], s[1]));
        }
        long minutes = total.toMinutes();
        return Json.obj("status", 0, "message", checkIn ? "Checked in" : "Checked out",
                "result", Json.obj("empId", employee.empId, "firstName", employee.firstName,
                        "lastName", employee.lastName, "erecno", employee.erecno, "zuid", employee.zuid,
                        "fromTime", time(kiosk.portal, first), "toTime", checkIn ? "" : time(kiosk.portal, now),
                        "totalHrs", String.format("%02d:%02d", minutes / 60, minutes % 60)));
    }

    /** The employee of the portal nearest to the hash, if within Faces.MAX_DISTANCE and not tied. */
    private static Data.Employee match(Data.Portal portal, String hash) {
        Data.Employee best = null;
        int bestDistance = Integer.MAX_VALUE;
        boolean tie = false;
        for (Data.Employee e : portal.employees) {
            int d = Faces.distance(hash, e.faceHash);
            if (d < bestDistance) {
                best = e;
                bestDistance = d;
                tie = false;
            } else if (d == bestDistance) {
                tie = true;
            }
        }
        return best == null || tie || bestDistance > Faces.MAX_DISTANCE ? null : best;
    }

    /** The employee's sessions in order, each {check-in, check-out or null while open}. */
    private List<Instant[]> sessions(String zaid, String empId) {
        List<Instant[]> sessions = new ArrayList<>();
        for (Entry e : entries) {
            if (!e.zaid.equals(zaid) || !e.empId.equals(empId)) continue;
            if (e.checkIn) sessions.add(new Instant[] {e.time, null});
            else sessions.get(sessions.size() - 1)[1] = e.time;
        }
        return sessions;
    }

    private static String time(Data.Portal portal, Instant instant) {
        return HH_MM.format(ZonedDateTime.ofInstant(instant, portal.zone));
    }

    /** status 1 with a message; code at the top (8027, 8028, 7213) or, with errorCode, under response.errors. */
    private static Map<String, Object> failure(String code, String message, String errorCode) {
        Map<String, Object> reply = Json.obj("status", 1, "message", message);
        if (code != null) reply.put("code", code);
        if (errorCode != null) reply.put("response", Json.obj("errors", Json.obj("code", errorCode, "message", message)));
        return reply;
    }
}
