// The mended copy of src/main/java/app/network/interceptors/ExchangeInterceptor.java: R8 merged
// OkHttp's CallServerInterceptor into it as mode 0, which is dropped here (OkHttp runs its own). Mode 1,
// the analytics SDK's network log, waits for RequestLogger, which is still left out. Modes 2 and 3, the
// header and 401 interceptors of the attendance API client, stay. The first-commit file keeps them all.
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
import com.bumptech.glide.c_2;
import com.zoho.accounts.clientframework.OAuthClient;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.zennonix.crash.ZennonixNonFatals;
import java.io.EOFException;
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
     * 2 adds the request headers, and any other value handles 401 responses.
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
            // At most 64 bytes are copied, so the caller's buffer is not consumed; a multi-byte
            // code point cut at byte 64 raises EOFException and counts as not text.
            buffer.copyTo(prefix, 0L, byteCount <= 64 ? byteCount : 64);
            // Only the first 16 code points are checked, and an empty buffer counts as text.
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
        try {
            switch (this.mode) {
                case 2: {
                    Request.Builder newBuilder2 = chain.request().newBuilder();
                    app.network2.ApiResult addUserAgentHeader = CompatBase.addRequestHeaders(newBuilder2, chain.request());
                    // A Failure returns its own response and the request is never sent.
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
                    // Only a 401 while the temp portal is signed in schedules the token work;
                    // every other response is returned as received.
                    if (proceed.code() == 401) {
                        ArrayList pendingCallbacks = KioskUtils.pendingCallbacks;
                        PeopleKioskApplication peopleKioskApplication = PeopleKioskApplication.instance;
                        if (KioskUtils.isTempPortalSignedIn(c_2.j())) {
                            try {
                                OAuthClient oAuthClient = OAuthClient.getInstance(c_2.j());
                                OAuthClient.getInstance(c_2.j()).getClass();
                                TokenCredentials tokenCredentials = OAuthClient.pendingSession;
                                Intrinsics.checkNotNull(tokenCredentials);
                                // responseRef is shared with the dispatcher, and whatever it holds
                                // once schedule returns becomes the result.
                                CallDispatcher callDispatcher = new CallDispatcher(this, responseRef, request3, chain);
                                AuthCallbackRunner.getInstance(oAuthClient.context).getToken(tokenCredentials, new ProxyDispatcher(oAuthClient, callDispatcher, tokenCredentials, 13, false), true);
                            } catch (Exception e5) {
                                // Any failure here is logged and turned into an error response
                                // rather than thrown.
                                ZennonixNonFatals.recordNonFatal(e5);
                                ZennonixLogger.log("checkAndLogout exception" + CompatBase.stackTraceToString(e5));
                                PeopleKioskApplication peopleKioskApplication2 = PeopleKioskApplication.instance;
                                return ErrorResponses.create(ResourceStrings.getString(R.string.something_went_wrong_with_the_server, "getString(...)"), CompatBase.stackTraceToString(e5), request3);
                            }
                        }
                    }
                    return (Response) responseRef.element;
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the chain are rethrown as they are, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
