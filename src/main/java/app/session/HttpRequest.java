package app.session;

import app.network.request.MultiPartFormData;

import java.net.URL;
import java.util.HashMap;

/** One request to the SDK server: the full URL, its headers, and a body or a file part (either may be null). */
public final class HttpRequest {
    public final URL url;
    public final HashMap headers;
    public final String body;
    public final MultiPartFormData multipart;

    public HttpRequest(URL url, HashMap headers, String body, MultiPartFormData multipart) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.multipart = multipart;
    }
}
