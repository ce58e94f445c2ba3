/*
 * Declares the wire-level steps one HTTP exchange takes: write request headers and body, flush and
 * finish the request, read response headers and body, cancel, and reach its connection.
 */
package app.network.interceptors;

import okhttp3.internal.connection.RealConnection;

import okhttp3.Request;

import okhttp3.Response;

import okio.Sink;
import okio.Source;

public interface ExchangeCodec {
    long contentLength(Response response);

    void writeRequestHeaders(Request request);

    void finishRequest();

    void cancel();

    Sink createRequestBody(Request request, long contentLength);

    void flushRequest();

    Source openResponseBody(Response response);

    Response.Builder readResponseHeaders(boolean expectContinue);

    RealConnection getConnection();
}
