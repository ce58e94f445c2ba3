/*
 * Keeps codes, refresh tokens and access tokens in three in-memory tables, reached only through
 * the synchronized handle and portalOf. Authorize stores a Grant under a new code. The code grant
 * removes and checks that Grant, turns it into a Refresh, and has issue mint an Access from it.
 * The refresh grant mints more Access entries from the same Refresh. Revoke marks the Refresh and
 * drops its access tokens, and portalOf accepts only tokens that are unrevoked and unexpired.
 */
package stubs.server;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.time.Clock;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;

/**
 * The sign-in (accounts) part of the stand-in: authorize, token (code and refresh grants) and
 * revoke under /accounts/op/{portal}/oauth/v2/. There is no sign-in page: the authorize call
 * signs in the portal's account from data.json at once (the caller plays the browser).
 * Each authorize issues a code (one use, CODE_LIFETIME_MS) with a fresh client id and secret for
 * this device, sent back RSA-encrypted with the public key the app sent as ss_id. The token
 * exchange must bring the same code, client id, secret, redirect URI and hash. Access tokens last
 * ACCESS_LIFETIME_MS (expires_in is in milliseconds, as the app reads it). Revoking a refresh
 * token ends it and every access token made from it.
 */
final class SignIn {
    static final long CODE_LIFETIME_MS = 120_000;
    static final long ACCESS_LIFETIME_MS = 3_600_000;

    private final Data data;
    private final Clock clock;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Refresh> refreshTokens = new HashMap<>();
    private final Map<String, Access> accessTokens = new HashMap<>();

    private static final class Grant {
        Data.Portal portal;
        String clientId, clientSecret, redirectUri, hash, scope;
        long expiresAt;
    }

    private static final class Refresh {
        Data.Portal portal;
        String clientId, clientSecret, scope;
        boolean revoked;
    }

    private static final class Access {
        Refresh refresh;
        long expiresAt;
    }

    SignIn(Data data, Clock clock) {
        this.data = data;
        this.clock = clock;
    }

    /** Paths under /accounts/op/{portal}/oauth/v2/. */
    synchronized void handle(Http h) throws IOException {
        List<String> s = h.segments;
        String tail = String.join("/", s.subList(Math.min(3, s.size()), s.size()));
        String portal = s.size() > 2 ? s.get(2) : null;
        if (tail.equals("oauth/v2/default/mobile/auth") && h.method.equals("GET")) {
            authorize(h, portal);
        } else if (tail.equals("oauth/v2/token") && h.method.equals("POST")) {
            h.json(200, token(portal, h.form()));
        } else if (tail.equals("oauth/v2/token/revoke") && h.method.equals("POST")) {
            h.json(200, revoke(portal, h.form().get("token")));
        } else {
            h.json(404, Json.obj("error", "not_found"));
        }
    }

    private void authorize(Http h, String zaid) throws IOException {
        Map<String, String> q = h.query;
        if (!data.redirectUri.equals(q.get("redirect_uri"))) {
            // No redirect to an address the app did not register.
            h.json(400, Json.obj("error", "invalid_redirect_uri"));
            return;
        }
        String state = q.get("state");
        Data.Portal portal = data.portal(zaid);
        if (portal == null) {
            h.redirect(back("error", "access_denied", "state", state));
            return;
        }
        if (!data.clientId.equals(q.get("client_id"))) {
            h.redirect(back("error", "invalid_client", "state", state));
            return;
        }
        String scope = q.get("scope");
        if (scope == null || !data.scopes.containsAll(List.of(scope.split(",")))) {
            h.redirect(back("error", "invalid_scope", "state", state));
            return;
        }
        PublicKey key;
        try {
            byte[] encoded = Base64.getUrlDecoder().decode(q.get("ss_id").trim());
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            h.redirect(back("error", "general_error", "state", state));
            return;
        }
        Grant grant = new Grant();
        grant.portal = portal;
        grant.clientId = "1000." + token(15).toUpperCase();
        grant.clientSecret = token(20);
        grant.redirectUri = data.redirectUri;
        grant.scope = scope;
        grant.expiresAt = clock.millis() + CODE_LIFETIME_MS;
        String code = "1000." + token(16) + "." + token(16);
        grant.hash = sha256(code + ":" + grant.clientId);
        codes.put(code, grant);
        h.redirect(back("code", code, "state", state, "gt_sec", encrypt(key, grant.clientSecret),
                "ga_id", encrypt(key, grant.clientId), "gt_hash", grant.hash));
    }

    private Map<String, Object> token(String zaid, Map<String, String> f) {
        String grantType = f.get("grant_type");
        if ("authorization_code".equals(grantType)) {
            String code = f.get("code");
            Grant g = code == null ? null : codes.remove(code);
            if (g == null || g.expiresAt < clock.millis() || !g.portal.zaid.equals(zaid)) return error("invalid_code");
            if (!g.clientId.equals(f.get("client_id"))) return error("invalid_client");
            if (!g.clientSecret.equals(f.get("client_secret"))) return error("invalid_client_secret");
            if (!g.redirectUri.equals(f.get("redirect_uri"))) return error("invalid_redirect_uri");
            if (!g.hash.equals(f.get("rt_hash"))) return error("invalid_code");
            Refresh r = new Refresh();
            r.portal = g.portal;
            r.clientId = g.clientId;
            r.clientSecret = g.clientSecret;
            r.scope = g.scope;
            String refreshToken = "1000." + token(16) + "." + token(16);
            refreshTokens.put(refreshToken, r);
            Map<String, Object> reply = issue(r);
            reply.put("refresh_token", refreshToken);
            return reply;
        }
        if ("refresh_token".equals(grantType)) {
            String refreshToken = f.get("refresh_token");
            Refresh r = refreshToken == null ? null : refreshTokens.get(refreshToken);
            if (r == null || r.revoked || !r.portal.zaid.equals(zaid)) return error("invalid_code");
            if (!r.clientId.equals(f.get("client_id"))) return error("invalid_client");
            if (!r.clientSecret.equals(f.get("client_secret"))) return error("invalid_client_secret");
            return issue(r);
        }
        return error("invalid_grant");
    }

    private Map<String, Object> issue(Refresh r) {
        Access a = new Access();
        a.refresh = r;
        a.expiresAt = clock.millis() + ACCESS_LIFETIME_MS;
        String accessToken = "1000." + token(16) + "." + token(16);
        accessTokens.put(accessToken, a);
        return Json.obj("access_token", accessToken, "expires_in", ACCESS_LIFETIME_MS, "token_type", "Bearer");
    }

    private Map<String, Object> revoke(String zaid, String refreshToken) {
        Refresh r = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (r == null || r.revoked || !r.portal.zaid.equals(zaid)) return Json.obj("status", "failure", "error", "invalid_code");
        r.revoked = true;
        for (Iterator<Access> it = accessTokens.values().iterator(); it.hasNext(); ) {
            if (it.next().refresh == r) it.remove();
        }
        return Json.obj("status", "success");
    }

    /**
     * The portal whose account an "Authorization: Zoho-oauthtoken <token>" header signs in, or
     * null when the token is missing, unknown, expired or revoked.
     */
    synchronized Data.Portal portalOf(String authorization) {
        String prefix = "Zoho-oauthtoken ";
        if (authorization == null || !authorization.startsWith(prefix)) return null;
        Access a = accessTokens.get(authorization.substring(prefix.length()).trim());
        if (a == null || a.refresh.revoked || a.expiresAt <= clock.millis()) return null;
        return a.refresh.portal;
    }

    private static Map<String, Object> error(String code) {
        return Json.obj("error", code);
    }

    /** The app's redirect URI with these query fields (null values left out). */
    private String back(String... keysAndValues) {
        StringBuilder url = new StringBuilder(data.redirectUri).append('?');
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] == null) continue;
            if (url.charAt(url.length() - 1) != '?') url.append('&');
            url.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    /** RSA/ECB/PKCS1Padding with the app's public key, as standard Base64 without line breaks. */
    private static String encrypt(PublicKey key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Random lowercase hex, twice as many digits as bytes. */
    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) out.append(String.format("%02x", x));
        return out.toString();
    }
}
