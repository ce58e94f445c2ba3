package app.network.interceptors;

import connection.RealConnection;

import core.Request;

import okhttp3.Response;

import okio.Sink;
import okio.Source;

/**
 * Codec steps in call order: write headers, optionally stream the body, finish, then read headers
 * and body.
 */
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
