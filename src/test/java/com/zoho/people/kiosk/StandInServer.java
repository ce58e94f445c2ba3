/*
 * A JUnit rule that starts a Server with the loaded data and a clock driven by a time supplier
 * before each test. It publishes the server's URL through ServerUrl.PROPERTY, then stops the
 * server and clears the property after the test.
 */
package com.zoho.people.kiosk;

import com.zoho.people.kiosk.network.ServerUrl;

import org.junit.rules.ExternalResource;

import stubs.server.Data;
import stubs.server.Server;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.function.Supplier;

/** The stand-in server on loopback for each test, with the app's server URLs pointed at it. */
public final class StandInServer extends ExternalResource {
    /**
     * Called on each clock read, not once.
     */
    private final Supplier<Instant> time;
    public Server server;

    public StandInServer() {
        this(Instant::now);
    }

    /** A server whose clock reads the given time. */
    public StandInServer(Supplier<Instant> time) {
        this.time = time;
    }

    @Override
    protected void before() throws Exception {
        server = Server.start(0, Data.load(), new Clock() {
            @Override
            public ZoneId getZone() {
                return ZoneId.of("UTC");
            }

            @Override
            public Clock withZone(ZoneId zone) {
                // The zone stays UTC whatever is asked; instants come from the supplier either
                // way.
                return this;
            }

            @Override
            public Instant instant() {
                return time.get();
            }
        });
        // The property is set only after start, when the URL is known.
        System.setProperty(ServerUrl.PROPERTY, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        // The property is cleared so that no later test points at a stopped server.
        System.clearProperty(ServerUrl.PROPERTY);
    }
}
