/*
 * STAND-IN, not part of the app: a small local replacement for the servers the kiosk talks to,
 * on loopback only. It stands in for
 *   - the attendance API (/cp/api/attendance/getOAuthDetails, /{kiosk}/cp/api/attendance/...),
 *     see Attendance;
 *   - the sign-in (accounts) server (/accounts/op/{portal}/oauth/v2/...), see SignIn;
 *   - the SDK server (/sdk/v1/{portal}/{project}/..., /hsdk/v1/...): its token, device and the calls
 *     it keeps in Sdk, the feedback in Feedback, the update fetch and its icons in Updates.
 * It works over the data it ships (data.json: portals, kiosks, accounts, employees) and keeps
 * codes, tokens and check-in records in memory, per Server. The app is pointed at it with the
 * system property kiosk.server=<url()> (com.zoho.people.kiosk.network.ServerUrl).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Clock;
import java.util.List;

public final class Server {
    private final HttpServer http;
    private final SignIn signIn;
    private final Attendance attendance;
    private final Feedback feedback;
    private final Sdk sdk;

    private Server(HttpServer http, Data data, Clock clock) {
        this.http = http;
        this.signIn = new SignIn(data, clock);
        this.attendance = new Attendance(data, signIn, clock);
        this.sdk = new Sdk(data);
        this.feedback = new Feedback(sdk);
        http.createContext("/", this::serve);
    }

    /** Starts a server over the shipped data on 127.0.0.1:port (0: any free port). */
    public static Server start(int port) throws IOException {
        return start(port, Data.load(), Clock.systemUTC());
    }

    public static Server start(int port, Data data, Clock clock) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Server server = new Server(http, data, clock);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, for the kiosk.server property. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SDK calls received so far that have no part of their own (log/add, engagement/add, exception/...). */
    public List<Sdk.Call> sdkCalls() {
        return sdk.calls();
    }

    /** The feedback received so far. */
    public List<Feedback.Entry> feedback() {
        return feedback.entries();
    }

        /** The check-ins and check-outs received so far. */
    public List<Attendance.Entry> entries() {
        return attendance.entries();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            route(new Http(exchange));
        } catch (Exception e) {
            try {
                new Http(exchange).json(500, Json.obj("status", 1, "message", String.valueOf(e)));
            } catch (Exception ignored) {
                // The reply had already begun.
            }
        } finally {
            exchange.close();
        }
    }

    private void route(Http h) throws IOException {
        List<String> s = h.segments;
        if (s.size() >= 2 && s.get(0).equals("accounts") && s.get(1).equals("op")) {
            signIn.handle(h);
        } else if (s.equals(List.of("cp", "api", "attendance", "getOAuthDetails"))) {
            attendance.oauthDetails(h);
        } else if (s.size() == 5 && s.subList(1, 4).equals(List.of("cp", "api", "attendance"))
                && (s.get(4).equals("getLoginAccDetails") || s.get(4).equals("addEntryByPhoto"))) {
            attendance.kioskCall(h, s.get(0), s.get(4));
        } else if (s.size() == 6 && s.get(0).equals("sdk") && s.get(1).equals("v1") && s.get(4).equals("feedback")
                && (s.get(5).equals("add") || s.get(5).equals("addattachment"))) {
            feedback.handle(h, s.get(5));
        } else if (s.size() == 3 && s.get(0).equals("crosspromo") && s.get(1).equals("icons")) {
            sdk.icon(h, s.get(2));
        } else if (s.size() >= 5 && (s.get(0).equals("sdk") || s.get(0).equals("hsdk")) && s.get(1).equals("v1")) {
            sdk.handle(h, String.join("/", s.subList(4, s.size())));
        } else {
            h.json(404, Json.obj("status", 1, "message", "No such path: /" + String.join("/", s)));
        }
    }

    /** Starts the server (port from the first argument, default any free port) and prints its URL. */
    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.url());
    }
}
