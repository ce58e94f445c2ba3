// Stand-in for the traceroute library (com.pelmeren.traceroute), which no registry serves: the
// same package and the one call the project makes. Java sends no ICMP packets with a chosen TTL,
// so instead of listing the hops it resolves the host and probes it with what Java offers (an
// ICMP echo or TCP echo through InetAddress.isReachable, then a TCP connect to port 443 and 80),
// and tells what it found in the result's code and message.
package com.pelmeren.traceroute;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class TraceRoute {
    /** The host answered: the message names its address, how it answered and the time taken. */
    public static final int CODE_REACHED = 0;
    /** The host's name resolved, but nothing answered within the time allowed. */
    public static final int CODE_UNREACHABLE = 1;
    /** The host's name did not resolve. */
    public static final int CODE_UNKNOWN_HOST = 2;

    private static final int TIMEOUT_MS = 1500;
    private static final int[] PORTS = {443, 80};

    private TraceRoute() {
    }

    public static TraceRouteResult traceRoute(String host) {
        TraceRouteResult result = TraceRouteResult.Companion.instance();
        InetAddress address;
        long start = System.currentTimeMillis();
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            result.setCode(CODE_UNKNOWN_HOST);
            result.setMessage("unknown host " + host);
            return result;
        }
        String target = host + " (" + address.getHostAddress() + ")";
        try {
            if (address.isReachable(TIMEOUT_MS)) {
                result.setCode(CODE_REACHED);
                result.setMessage(target + " reached by echo in " + (System.currentTimeMillis() - start) + " ms");
                return result;
            }
        } catch (IOException e) {
            // Not allowed to probe this way here: the TCP connects below still tell.
        }
        for (int port : PORTS) {
            long connectStart = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), TIMEOUT_MS);
                result.setCode(CODE_REACHED);
                result.setMessage(target + " reached by TCP port " + port + " in " + (System.currentTimeMillis() - connectStart) + " ms");
                return result;
            } catch (IOException e) {
                // The next port is tried.
            }
        }
        result.setCode(CODE_UNREACHABLE);
        result.setMessage(target + " did not answer within " + TIMEOUT_MS + " ms (echo, TCP ports 443 and 80)");
        return result;
    }
}
