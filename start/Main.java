/*
 * Runs the app's scripted session against a local server on a free loopback port, then prints what
 * that server received and each test failure, and exits with 0 only when the run passed.
 */
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.server.Feedback;
import stubs.server.Sdk;
import stubs.server.Server;

import com.zoho.people.kiosk.network.ServerUrl;

/**
 * The app's start command (see README): starts the stand-in server on loopback, points the app's
 * server URLs at it, and runs the app under Robolectric through {@link StartApp}.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the system pick a free port, so the URL below must use server.port(), the
        // port actually chosen, not the argument.
        Server server = Server.start(0);
        // This is set before JUnit starts StartApp, so the app sees it from launch.
        System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:" + server.port());
        Result result = new JUnitCore().run(StartApp.class);
        System.out.println("The stand-in server received " + server.entries().size() + " check-ins and check-outs, and "
                + server.feedback().size() + " feedback with " + server.feedback().stream().mapToInt(f -> f.attachments.size()).sum() + " attachments.");
        for (Feedback.Entry feed : server.feedback()) {
            // Long text is cut to its first 300 characters plus "..."; for example, a
            // 450-character info prints 300 characters and then the ellipsis.
            System.out.println("  Feedback " + feed.feedId + ": " + (feed.info.length() > 300 ? feed.info.substring(0, 300) + "..." : feed.info));
            for (Feedback.Attachment file : feed.attachments) {
                System.out.println("    " + file.part + " " + file.fileName + " (" + file.data.length + " bytes)");
            }
        }
        for (Sdk.Call call : server.sdkCalls()) {
            System.out.println("  SDK " + call.path + ": " + (call.body.length() > 300 ? call.body.substring(0, 300) + "..." : call.body));
        }
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
