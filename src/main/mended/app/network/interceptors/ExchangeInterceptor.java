// The mended copy of src/main/java/app/network/interceptors/ExchangeInterceptor.java: R8 merged
// OkHttp's CallServerInterceptor into it as mode 0, which is dropped here (OkHttp runs its own). Mode 1,
// the network log (RequestLogger), and modes 2 and 3, the header and 401 interceptors of the attendance
// API client, stay, over OkHttp's own classes. The first-commit file keeps them all.
package app.network.interceptors;

import app.analytics.engagement.ResourceStrings;
import app.biometric.KioskUtils;
import app.compat.CompatBase;
import app.logging.ZennonixLogger;
import app.network2.Failure;
import app.resources.CallDispatcher;
import app.resources.TokenCredentials;
import app.session.AuthCallbackRunner;
import app.session.ProxyDispatcher;
import com.bumptech.glide.ErrorResponses;
import com.zoho.accounts.clientframework.OAuthClient;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.zennonix.crash.ZennonixNonFatals;
import app.network2.RequestLogger;
import java.io.EOFException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.BufferedSource;
import okio.GzipSource;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

// One interceptor class for several behaviours; mode selects which one runs.
public final class ExchangeInterceptor implements Interceptor {
    /**
     * 1 logs the call, 2 adds the request headers, and any other value handles 401 responses.
     */
    public final int mode;

    /**
     * The mode is fixed per instance; intercept switches on it for every call.
     */
    public ExchangeInterceptor(int mode) {
        this.mode = mode;
    }

    // Treats the buffer as text when its first code points contain no control characters other than whitespace.
    public static boolean isPlaintext(Buffer buffer) {
        // Copies at most 64 bytes into a separate buffer, so the caller's buffer is not consumed.
        // A multibyte code point cut at that end raises EOFException, which reports false.
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size();
            // This is min(size, 64): a 20-byte body copies 20 bytes, and a 500-byte body copies
            // 64.
            buffer.copyTo(prefix, 0L, byteCount <= 64 ? byteCount : 64);
            // At most 16 code points are checked. Tab and newline pass because they count as
            // whitespace.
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

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        // Every mode runs inside this try, and the catch rethrows the same throwable unchanged.
        try {
            switch (this.mode) {
                // The response is returned or the exception rethrown, and the finally block logs
                // the call in both cases.
                case 1: {
                    // This text stays when no body is read, for example when no body is promised
                    // or the encoding is not handled.
                    String bodyString = "Empty body or body has unknown encoding";
                    Date date = new Date();
                    Request request = chain.request();
                    // The Ref holders let the finally block and the logger read values that are
                    // set later.
                    Ref.ObjectRef responseRef = new Ref.ObjectRef();
                    Exception exception = null;
                    try {
                        Response response = chain.proceed(request);
                        responseRef.element = response;
                        return response;
                    } catch (Exception e) {
                        exception = e;
                        throw e;
                    } finally {
                        // Duration is measured from the Date made before proceeding; 61000 ms
                        // counts as slow and 60000 ms does not.
                        long duration = System.currentTimeMillis() - date.getTime();
                        boolean isSlow = duration > 60000L;
                        // On success the exception is null, so this flag is false.
                        boolean isNetworkError = exception instanceof SocketException || exception instanceof SocketTimeoutException
                                || exception instanceof UnknownHostException;
                        Ref.ObjectRef mediaTypeRef = new Ref.ObjectRef();
                        Ref.ObjectRef charsetRef = new Ref.ObjectRef();
                        if (responseRef.element != null) {
                            Response response = (Response) responseRef.element;
                            ResponseBody responseBody = response.body();
                            Headers headers = response.headers();
                            // A null body throws here.
                            Intrinsics.checkNotNull(responseBody);
                            long contentLength = responseBody.contentLength();
                            // When the response promises no body, the default text is kept.
                            if (HttpHeaders.promisesBody(response)) {
                                String contentEncoding = headers.get("Content-Encoding");
                                // Only absent, identity or gzip encodings are read; any other
                                // encoding keeps the default text.
                                if (contentEncoding == null || contentEncoding.equalsIgnoreCase("identity") || contentEncoding.equalsIgnoreCase("gzip")) {
                                    BufferedSource source = responseBody.source();
                                    // Requesting Long.MAX_VALUE buffers the whole body without
                                    // consuming it, so the caller can still read the response
                                    // body.
                                    source.request(Long.MAX_VALUE);
                                    Buffer buffer = source.getBuffer();
                                    if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                                        // Decompression reads from a clone, so the source's own
                                        // buffer stays intact for the caller.
                                        try (GzipSource gzipSource = new GzipSource(buffer.clone())) {
                                            buffer = new Buffer();
                                            buffer.writeAll(gzipSource);
                                        }
                                    }
                                    MediaType mediaType = responseBody.contentType();
                                    mediaTypeRef.element = mediaType;
                                    Charset charset;
                                    // The charset comes from the content type when it names one;
                                    // otherwise UTF-8 is used.
                                    if (mediaType == null || (charset = mediaType.charset(StandardCharsets.UTF_8)) == null) {
                                        charset = StandardCharsets.UTF_8;
                                    }
                                    charsetRef.element = charset;
                                    // A body that fails the text check is summarised by the flag
                                    // and contentLength instead of being read. contentLength is -1
                                    // when unknown.
                                    boolean isUtf8 = isPlaintext(buffer);
                                    if (isUtf8) {
                                        // Reading a clone leaves the buffered body unread.
                                        bodyString = buffer.clone().readString((Charset) charsetRef.element);
                                    } else {
                                        bodyString = "isUtf8: " + isUtf8 + ", contentLength:" + contentLength;
                                    }
                                }
                            }
                        } else {
                            // With no response, proceed must have thrown, so the exception's stack
                            // trace becomes the logged body.
                            Intrinsics.checkNotNull(exception);
                            StringWriter writer = new StringWriter();
                            exception.printStackTrace(new PrintWriter(writer));
                            bodyString = "Exception occurred: ".concat(writer.toString());
                        }
                        RequestLogger logger = new RequestLogger(request, responseRef, charsetRef, bodyString, duration, isSlow, isNetworkError, date, this, mediaTypeRef, null);
                        // The logger runs on the IO dispatcher in GlobalScope and is not awaited,
                        // so logging never delays the return or the rethrow.
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> logger.invoke(scope, continuation));
                    }
                }
                case 2: {
                    Request.Builder newBuilder2 = chain.request().newBuilder();
                    // A Failure short-circuits the call and returns its response without
                    // proceeding.
                    app.network2.ApiResult addUserAgentHeader = CompatBase.addRequestHeaders(newBuilder2, chain.request());
                    if (addUserAgentHeader instanceof Failure) {
                        return ((Failure) addUserAgentHeader).response;
                    }
                    return chain.proceed(newBuilder2.build());
                }
                default: {
                    Request request3 = chain.request();
                    Ref.ObjectRef responseRef = new Ref.ObjectRef();
                    Response proceed = chain.proceed(request3);
                    responseRef.element = proceed;
                    // Any non-401 response is returned unchanged.
                    if (proceed.code() == 401) {
                        ArrayList pendingCallbacks = KioskUtils.pendingCallbacks;
                        // A token refresh is attempted only while a temporary portal is signed in;
                        // otherwise the 401 response is returned.
                        if (KioskUtils.isTempPortalSignedIn(PeopleKioskApplication.instance)) {
                            try {
                                OAuthClient oAuthClient = OAuthClient.getInstance(PeopleKioskApplication.instance);
                                OAuthClient.getInstance(PeopleKioskApplication.instance).getClass();
                                TokenCredentials tokenCredentials = OAuthClient.pendingSession;
                                // A null pending session throws, and the catch below turns that
                                // into an error response.
                                Intrinsics.checkNotNull(tokenCredentials);
                                CallDispatcher callDispatcher = new CallDispatcher(this, responseRef, request3, chain);
                                // Whatever responseRef holds when getToken returns is returned at
                                // the end. A replacement written into it by then is what the
                                // caller receives.
                                AuthCallbackRunner.getInstance(oAuthClient.context).getToken(tokenCredentials, new ProxyDispatcher(oAuthClient, callDispatcher, tokenCredentials, 13, false), true);
                            } catch (Exception e5) {
                                // Failures are recorded as non-fatal. The 401 response is closed,
                                // and a built error response carrying the stack trace is returned
                                // in its place.
                                ZennonixNonFatals.recordNonFatal(e5);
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
            // sneakyThrow never returns; the throw statement only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and checks nothing, so checked exceptions pass
        // through unchanged.
        throw (T) thrown;
    }
}
