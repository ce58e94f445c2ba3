/*
 * Collects a relative path, headers, query parameters and either a text body or a multipart part,
 * then turns them into an HttpRequest. Callers set the public fields directly and then call build.
 * build appends the encoded query string to url, puts the configured base URL in front, and passes
 * the headers, body and multipart on as they are.
 */
package app.network.request;

import app.callbacks.HashUtil;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.config.AppticsUtils;

import app.core.AppContextHolder;

import app.session.HttpRequest;

public final class RequestBuilder {
    /**
     * Starts as the relative path; build rewrites it in place to add the query string, so a second
     * build call would append the parameters again.
     */
    public String url;
    public HashMap headers;
    public HashMap queryParams;
    public String body;
    public MultiPartFormData multipart;

    public RequestBuilder(String url) {
        this.url = url;
        this.headers = null;
        this.queryParams = null;
        this.body = null;
        this.multipart = null;
    }

    public final HttpRequest build() {
        try {
            HashMap params = this.queryParams;
            if (params != null) {
                // A non-null but empty map still leaves a trailing "?" on the path.
                this.url = HashUtil.concat(this.url, "?");
                int i = 0;
                for (Object item : params.entrySet()) {
                    int next = i + 1;
                    // The else branch runs only if the counter wraps past Integer.MAX_VALUE.
                    if (i >= 0) {
                        Map.Entry entry = (Map.Entry) item;
                        // Keys are appended as they are, while values go through one-argument
                        // URLEncoder.encode, which uses the platform default charset and turns a
                        // space into "+"; a null value throws here. Example: url "/p" with {a="1",
                        // b="x y"} becomes "/p?a=1&b=x+y", in HashMap iteration order.
                        this.url = this.url + entry.getKey() + "=" + URLEncoder.encode((String) entry.getValue());
                        if (i != params.size() - 1) {
                            this.url = HashUtil.concat(this.url, "&");
                        }
                        i = next;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
            }
            AppContextHolder.ensureInitialized();
            // The base URL is read only after ensureInitialized has run, and the relative url is
            // joined to it by plain concatenation.
            URL requestUrl = new URL(HashUtil.concat(AppticsUtils.getInstance().getBaseUrl(), this.url));
            HashMap requestHeaders = this.headers;
            String requestBody = this.body;
            MultiPartFormData requestMultipart = this.multipart;
            return new HttpRequest(requestUrl, requestHeaders, requestBody, requestMultipart);
        } catch (MalformedURLException e) {
            // rethrown as is, without declaring the checked exception
            throw RequestBuilder.<RuntimeException>sneakyThrow(e);
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestBuilder)) {
            return false;
        }
        RequestBuilder other = (RequestBuilder) obj;
        if (!Intrinsics.areEqual(this.url, other.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.headers, other.headers)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.queryParams, other.queryParams)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.body, other.body)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.multipart, other.multipart)) {
            return false;
        }
        return true;
    }

    /**
     * Null maps, body or multipart add 0, which matches the null-safe equals; url is dereferenced,
     * so it must be non-null.
     */
    public final int hashCode() {
        int hashCode = this.url.hashCode() * 31;
        HashMap headerMap = this.headers;
        int i = 0;
        int hashCode2 = (hashCode + (headerMap == null ? 0 : headerMap.hashCode())) * 31;
        HashMap paramMap = this.queryParams;
        int hashCode3 = (hashCode2 + (paramMap == null ? 0 : paramMap.hashCode())) * 31;
        String bodyText = this.body;
        int hashCode4 = (hashCode3 + (bodyText == null ? 0 : bodyText.hashCode())) * 31;
        MultiPartFormData formData = this.multipart;
        if (formData != null) {
            i = formData.hashCode();
        }
        return hashCode4 + i;
    }

    public final String toString() {
        return "Builder(url=" + this.url + ", headers=" + this.headers + ", queryParams=" + this.queryParams + ", body=" + this.body + ", multipart=" + this.multipart + ")";
    }

    /**
     * At the call site T is inferred as RuntimeException, so no throws clause is needed; the
     * erased cast rethrows the original checked exception, and the return type lets callers write
     * throw so the path is seen to end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
