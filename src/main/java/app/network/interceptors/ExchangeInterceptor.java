/*
 * Implements an OkHttp interceptor whose behaviour is picked by the integer mode fixed at
 * construction. Mode 0 carries out the exchange through the chain's Exchange and its codec: it
 * writes the headers, optionally sends a body with 100-continue handling, finishes the request,
 * then reads the response headers and wraps the body as a stream. Mode 1 times the downstream call
 * and, in a finally block, captures the body text or the exception and hands it to a RequestLogger
 * launched on the IO dispatcher. Mode 2 rebuilds the request through
 * CompatBase.addUserAgentHeader. Any other mode proceeds and, on a 401 during a temporary portal
 * sign-in, schedules token work through the OAuth client. All throwables leave through sneakyThrow
 * unchecked.
 */
package app.network.interceptors;

import app.biometric.KioskUtils;

import com.bumptech.glide.ContextHolder;
import com.bumptech.glide.ErrorResponses;
import com.zoho.accounts.clientframework.OAuthClient;
import com.zoho.people.kiosk.R;

import app.compat.CompatBase;

import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealCall;
import okhttp3.internal.connection.RealConnection;
import connection.RequestBodySink;
import connection.ResponseBodySource;

import okhttp3.Request;
import core.TaskRunner;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import app.analytics.engagement.ResourceStrings;

import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealInterceptorChain;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

import app.logging.ZennonixLogger;
import app.logging.ErrorLogger;

import app.network2.Failure;
import app.network2.RequestLogger;
import network.Result;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.RealBufferedSink;
import okio.RealBufferedSource;
import okio.Sink;
import okio.Source;

import app.resources.CallDispatcher;
import app.resources.TokenCredentials;

import app.session.ProxyDispatcher;


import text.Strings;

// One interceptor class for several behaviours; mode selects which one runs.
public final class ExchangeInterceptor implements Interceptor {
    /**
     * 0 runs the exchange, 1 logs, 2 rewrites the request, and any other value runs the 401
     * handling; it never changes after construction.
     */
    public final int mode;

    public ExchangeInterceptor(int mode) {
        this.mode = mode;
    }

    // Treats the buffer as text when its first code points contain no control characters other than whitespace.
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size();
            // copyTo leaves the caller's buffer untouched and copies at most 64 bytes, so a
            // 10-byte body copies 10 and a 200-byte body copies 64.
            buffer.copyTo(prefix, 0L, byteCount <= 64 ? byteCount : 64);
            // At most 16 code points are examined, and multi-byte characters use up the 64 bytes
            // faster; an empty buffer breaks out at once and counts as text.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException unused) {
            return false;
        }
    }

    /**
     * Dispatches on mode; the outer catch turns every throwable, checked or not, into an
     * undeclared throw, so the method needs no throws clause.
     */
    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            switch (this.mode) {
                case 0: {
                    // checkNotNull fails fast when the chain carries no exchange, because every
                    // later step in this branch works through it.
                    Exchange httpRequest = ((RealInterceptorChain) chain).getExchange$okhttp();
                    Intrinsics.checkNotNull(httpRequest);
                    RealCall exchange = (RealCall) httpRequest.getCall$okhttp();
                    RealConnection realConnection = (RealConnection) httpRequest.getConnection$okhttp();
                    ExchangeCodec exchangeCodec = (ExchangeCodec) httpRequest.codec;
                    Request request = chain.request();
                    RequestBody requestBody = (RequestBody) request.body();
                    // Taken before any bytes are written and used as sentRequestAtMillis for both
                    // the first response and any response read after a 100.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Each codec step reports an IOException to trackFailure before rethrowing it,
                    // so the exchange records the failure; other exceptions pass through as they
                    // are.
                    try {
                        exchangeCodec.writeRequestHeaders(request);
                    } catch (Exception e) {
                        if (e instanceof IOException) {
                            httpRequest.trackFailure((IOException) e);
                        }
                        throw e;
                    }
                    Response.Builder responseBuilder;
                    // Only a method that permits a body and actually has one takes the body path;
                    // otherwise the request side is marked done at once and the headers are read
                    // later.
                    if (HttpMethod.permitsRequestBody((String) request.method()) && requestBody != null) {
                        // With Expect: 100-continue the headers are flushed and the response
                        // headers read early; a null builder leads to sending the body, while a
                        // non-null one means an answer already came and the body is skipped.
                        if ("100-continue".equalsIgnoreCase(((Headers) request.headers()).get("Expect"))) {
                            try {
                                exchangeCodec.flushRequest();
                            } catch (Exception e) {
                                if (e instanceof IOException) {
                                    httpRequest.trackFailure((IOException) e);
                                }
                                throw e;
                            }
                            responseBuilder = httpRequest.readResponseHeaders(true);
                        } else {
                            responseBuilder = null;
                        }
                        if (responseBuilder == null) {
                            Intrinsics.checkNotNull(requestBody);
                            long contentLength = requestBody.contentLength();
                            Sink createRequestBody = exchangeCodec.createRequestBody(request, contentLength);
                            // The codec sink is wrapped with the exchange and the declared length,
                            // which may be -1 when the body cannot tell its size in advance.
                            RequestBodySink sink = new RequestBodySink(httpRequest, createRequestBody, contentLength);
                            RealBufferedSink buffer = new RealBufferedSink(sink);
                            requestBody.writeTo(buffer);
                            // Closing the buffered sink flushes any remaining bytes through the
                            // wrapper before finishRequest runs.
                            buffer.close();
                        } else {
                            // The request side is marked done with no body sent; when the
                            // connection is not multiplexed, noNewExchanges keeps further
                            // exchanges off it.
                            exchange.messageDone$okhttp(httpRequest, true, false, null);
                            if (!realConnection.isMultiplexed$okhttp()) {
                                exchangeCodec.getConnection().noNewExchanges$okhttp();
                            }
                        }
                    } else {
                        exchange.messageDone$okhttp(httpRequest, true, false, null);
                        responseBuilder = null;
                    }
                    try {
                        exchangeCodec.finishRequest();
                    } catch (Exception e) {
                        if (e instanceof IOException) {
                            httpRequest.trackFailure((IOException) e);
                        }
                        throw e;
                    }
                    // On the usual path no early builder exists, so the headers are read here;
                    // with expectContinue false a builder is required, hence checkNotNull.
                    if (responseBuilder == null) {
                        responseBuilder = httpRequest.readResponseHeaders(false);
                        Intrinsics.checkNotNull(responseBuilder);
                    }
                    responseBuilder.request(request);
                    responseBuilder.protocol(realConnection.protocol());
                    responseBuilder.sentRequestAtMillis(currentTimeMillis);
                    responseBuilder.receivedResponseAtMillis(System.currentTimeMillis());
                    Response rawResponse = responseBuilder.build();
                    int i = rawResponse.code();
                    // A 100 status here is an interim answer, so the next header block is read and
                    // replaces it with the same sent time; for example 100 then 200 leaves
                    // rawResponse as the 200 and i as 200.
                    if (i == 100) {
                        Response.Builder responseBuilder2 = httpRequest.readResponseHeaders(false);
                        Intrinsics.checkNotNull(responseBuilder2);
                        responseBuilder2.request(request);
                        responseBuilder2.protocol(realConnection.protocol());
                        responseBuilder2.sentRequestAtMillis(currentTimeMillis);
                        responseBuilder2.receivedResponseAtMillis(System.currentTimeMillis());
                        rawResponse = responseBuilder2.build();
                        i = rawResponse.code();
                    }
                    Response.Builder newBuilder = rawResponse.newBuilder();
                    RealResponseBody realResponseBody;
                    try {
                        String contentType = rawResponse.header("Content-Type");
                        long contentLength = exchangeCodec.contentLength(rawResponse);
                        // The body is only opened as a stream here, not read; reads will go
                        // through ResponseBodySource with the exchange and the codec's content
                        // length.
                        Source source = exchangeCodec.openResponseBody(rawResponse);
                        ResponseBodySource responseBodySource = new ResponseBodySource(httpRequest, source, contentLength);
                        realResponseBody = new RealResponseBody(contentType, contentLength, new RealBufferedSource(responseBodySource));
                    } catch (Exception e) {
                        if (e instanceof IOException) {
                            httpRequest.trackFailure((IOException) e);
                        }
                        throw e;
                    }
                    newBuilder.body(realResponseBody);
                    Response rawResponse2 = newBuilder.build();
                    Request request2 = rawResponse2.request();
                    ResponseBody responseBody = rawResponse2.body();
                    // A Connection: close header on either the request or the response keeps the
                    // connection from carrying further exchanges.
                    if ("close".equalsIgnoreCase(((Headers) request2.headers()).get("Connection")) || "close".equalsIgnoreCase(rawResponse2.header("Connection"))) {
                        exchangeCodec.getConnection().noNewExchanges$okhttp();
                    }
                    // 204 and 205 must carry no body, so a positive length (say 204 with length
                    // 12) throws a ProtocolException naming the code and the length, while 0 or an
                    // unknown -1 passes.
                    if ((i == 204 || i == 205) && (responseBody != null ? responseBody.contentLength() : -1L) > 0) {
                        StringBuilder joinToBuilder = Strings.joinToBuilder("HTTP ", i, " had non-zero Content-Length: ");
                        joinToBuilder.append(responseBody != null ? Long.valueOf(responseBody.contentLength()) : null);
                        throw new ProtocolException(joinToBuilder.toString());
                    }
                    return rawResponse2;
                }
                case 1: {
                    GlobalScope globalScope = GlobalScope.INSTANCE;
                    // This text is kept when the response promises no body or uses an encoding
                    // other than identity or gzip.
                    String bodyString = "Empty body or body has unknown encoding";
                    Date date = new Date();
                    Request request = chain.request();
                    // The Ref lets the finally block and the asynchronous logger see the response
                    // assigned inside try.
                    Ref.ObjectRef responseRef = new Ref.ObjectRef();
                    Exception exception = null;
                    try {
                        Response response = chain.proceed(request);
                        responseRef.element = response;
                        // The response is returned to the caller, but the finally block still runs
                        // first, inspects it, and launches the logger.
                        return response;
                    } catch (Exception e) {
                        // Kept so the finally block can classify it and log its stack trace, then
                        // rethrown unchanged.
                        exception = e;
                        throw e;
                    } finally {
                        long duration = System.currentTimeMillis() - date.getTime();
                        // Anything over 60000 ms counts as slow: 61000 ms sets isSlow, exactly
                        // 60000 does not.
                        boolean isSlow = duration > 60000L;
                        // Only socket, socket-timeout and unknown-host exceptions count as network
                        // errors, and the flag is false when no exception occurred.
                        boolean isNetworkError = exception instanceof SocketException || exception instanceof SocketTimeoutException
                                || exception instanceof UnknownHostException;
                        Ref.ObjectRef mediaTypeRef = new Ref.ObjectRef();
                        Ref.ObjectRef charsetRef = new Ref.ObjectRef();
                        if (responseRef.element != null) {
                            Response response = (Response) responseRef.element;
                            ResponseBody responseBody = response.body();
                            Headers headers = response.headers();
                            Intrinsics.checkNotNull(responseBody);
                            long contentLength = responseBody.contentLength();
                            if (HttpHeaders.promisesBody(response)) {
                                String contentEncoding = headers.get("Content-Encoding");
                                if (contentEncoding == null || contentEncoding.equalsIgnoreCase("identity") || contentEncoding.equalsIgnoreCase("gzip")) {
                                    BufferedSource source = responseBody.source();
                                    // Requesting Long.MAX_VALUE buffers as much of the body as the
                                    // source supplies without consuming it, so the caller can
                                    // still read the full body.
                                    source.request(Long.MAX_VALUE);
                                    Buffer buffer = source.getBuffer();
                                    if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                                        // Gzip is inflated from a clone so the source's buffer
                                        // stays intact; buffer then refers to the inflated copy.
                                        try (GzipSource gzipSource = new GzipSource(buffer.clone())) {
                                            buffer = new Buffer();
                                            buffer.writeAll(gzipSource);
                                        }
                                    }
                                    MediaType mediaType = responseBody.contentType();
                                    mediaTypeRef.element = mediaType;
                                    Charset charset;
                                    // Falls back to UTF-8 when there is no media type or it names
                                    // no charset.
                                    if (mediaType == null || (charset = mediaType.charset(StandardCharsets.UTF_8)) == null) {
                                        charset = StandardCharsets.UTF_8;
                                    }
                                    charsetRef.element = charset;
                                    // The flag holds isPlaintext's control-character test, not a
                                    // UTF-8 validation.
                                    boolean isUtf8 = isPlaintext(buffer);
                                    if (isUtf8) {
                                        // Reads from a clone so the buffered body is still there
                                        // for whoever reads the response.
                                        Buffer copy = buffer.clone();
                                        Object charsetValue = charsetRef.element;
                                        Intrinsics.checkNotNull(charsetValue);
                                        bodyString = copy.readString((Charset) charsetValue);
                                    } else {
                                        // A body that fails the test is summarised by the flag and
                                        // the declared length, e.g. "isUtf8: false,
                                        // contentLength:-1" when the length is unknown.
                                        bodyString = "isUtf8: " + isUtf8 + ", contentLength:" + contentLength;
                                    }
                                }
                            }
                        } else {
                            // No response means proceed threw, so exception is set here, and its
                            // full stack trace becomes the logged text.
                            Intrinsics.checkNotNull(exception);
                            StringWriter writer = new StringWriter();
                            exception.printStackTrace(new PrintWriter(writer));
                            bodyString = "Exception occurred: ".concat(writer.toString());
                        }
                        // Logging runs in GlobalScope on the IO dispatcher, so it does not hold up
                        // the return or the rethrow and is not bound to this call.
                        BuildersKt.launch$default(globalScope, Dispatchers.getIO(), null, new RequestLogger(request, responseRef, charsetRef, bodyString, duration, isSlow, isNetworkError, date, this, mediaTypeRef, null), 2, null);
                    }
                }
                case 2: {
                    Request.Builder newBuilder2 = chain.request().newBuilder();
                    // The builder and the original request go to addUserAgentHeader; a Failure
                    // result ends the chain here and returns its response without proceeding.
                    Result addUserAgentHeader = CompatBase.addUserAgentHeader(newBuilder2, chain.request());
                    if (addUserAgentHeader instanceof Failure) {
                        return ((Failure) addUserAgentHeader).response;
                    }
                    return chain.proceed(newBuilder2.build());
                }
                default: {
                    Request request3 = chain.request();
                    Ref.ObjectRef responseRef = new Ref.ObjectRef();
                    // The response is kept in a Ref that is also handed to CallDispatcher, and the
                    // method returns whatever the Ref holds at the end.
                    Response proceed = chain.proceed(request3);
                    responseRef.element = proceed;
                    // Only a 401 while KioskUtils reports a temporary portal sign-in gets extra
                    // handling; every other response passes through unchanged.
                    if (proceed.code() == 401) {
                        ArrayList pendingCallbacks = KioskUtils.pendingCallbacks;
                        if (KioskUtils.isTempPortalSignedIn(ContextHolder.get())) {
                            try {
                                OAuthClient oAuthClient = OAuthClient.getInstance(ContextHolder.get());
                                OAuthClient.getInstance(ContextHolder.get()).getClass();
                                TokenCredentials tokenCredentials = OAuthClient.pendingSession;
                                Intrinsics.checkNotNull(tokenCredentials);
                                CallDispatcher callDispatcher = new CallDispatcher(this, responseRef, request3, chain);
                                // Schedules a ProxyDispatcher on the TaskRunner for the pending
                                // token credentials, with CallDispatcher carrying this
                                // interceptor, the response Ref, the request and the chain.
                                TaskRunner.get(oAuthClient.context).schedule(tokenCredentials, new ProxyDispatcher(oAuthClient, callDispatcher, tokenCredentials, 13, false), true);
                            } catch (Exception e5) {
                                // On any failure here, a null pendingSession included, the error
                                // is logged, the original response is closed to release it, and an
                                // error response built from the localized message and the stack
                                // trace is returned instead.
                                ErrorLogger.log(e5);
                                ZennonixLogger.log("checkAndLogout exception" + CompatBase.stackTraceToString(e5));
                                proceed.close();
                                return ErrorResponses.create(ResourceStrings.getString(R.string.something_went_wrong_with_the_server, "getString(...)"), CompatBase.stackTraceToString(e5), request3);
                            }
                        }
                    }
                    return (Response) responseRef.element;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw keyword only satisfies the compiler's flow
            // analysis.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable propagates with its own type and no
        // wrapping.
        throw (T) thrown;
    }
}
