package com.zoho.people.kiosk.network;

import android.net.Uri;

/**
 * The one setting that points every server URL of the app (attendance API, sign-in, SDK) at
 * another server: the system property {@code kiosk.server}, such as "http://127.0.0.1:8080".
 * When it is set, a URL keeps its path and query and takes that scheme, host and port; when it is
 * not, URLs stay as the code builds them.
 */
public final class ServerUrl {
    public static final String PROPERTY = "kiosk.server";

    private ServerUrl() {
    }

    public static String of(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        Uri target = Uri.parse(server);
        return Uri.parse(url).buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).build().toString();
    }
}
