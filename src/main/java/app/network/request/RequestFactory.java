/*
 * Builds the HttpRequest for each SDK endpoint through RequestBuilder. Every method forms a path
 * from the portal and project ids, sets mapid and apid headers (plus Authorization, except for the
 * bearer-token request), adds appversionid and frameworkid query parameters plus endpoint-specific
 * ones, attaches a body or multipart part, and calls build. Optional values go into the query map
 * only when non-null, because build URL-encodes every value and cannot take null.
 */
package app.network.request;

import app.callbacks.HashUtil;

import java.util.HashMap;

import app.util.StringConcat;

import app.session.HttpRequest;

public final class RequestFactory {
    /**
     * Every builder method is static, so none of them needs this instance.
     */
    public static final RequestFactory instance = new RequestFactory();

    public static HttpRequest buildAddAttachmentRequest(String authToken, String mapid, String apid, long feedId, String portalId, String projectID, MultiPartFormData attachment, String frameworkId, String appVersionId) {
        // Example: portalId "p1" and projectID "42" give "/sdk/v1/p1/42/feedback/addattachment";
        // build then adds the query string and the base URL.
        RequestBuilder builder = new RequestBuilder(StringConcat.concat("/sdk/v1/", portalId, "/", projectID, "/feedback/addattachment"));
        HashMap headers = HashUtil.hashMapOf("Authorization", authToken, "mapid", mapid);
        headers.put("apid", apid);
        builder.headers = headers;
        HashMap queryParams = HashUtil.hashMapOf("appversionid", appVersionId, "frameworkid", frameworkId);
        // The long feedId becomes decimal text, since build casts each query value to String.
        queryParams.put("feedid", String.valueOf(feedId));
        builder.queryParams = queryParams;
        // The attachment goes in multipart and body stays null.
        builder.multipart = attachment;
        return builder.build();
    }

    /**
     * This request carries no Authorization header; the uuid header is sent beside mapid and apid
     * instead.
     */
    public static HttpRequest buildBearerTokenRequest(String mapid, String apid, String uuid, String body, String portalId, String projectID, String frameworkId, String appVersionId) {
        RequestBuilder builder = new RequestBuilder(StringConcat.concat("/sdk/v1/", portalId, "/", projectID, "/app/bearertoken"));
        builder.queryParams = HashUtil.hashMapOf("appversionid", appVersionId, "frameworkid", frameworkId);
        HashMap headers = HashUtil.hashMapOf("mapid", mapid, "apid", apid);
        headers.put("uuid", uuid);
        builder.headers = headers;
        builder.body = body;
        return builder.build();
    }

    public static HttpRequest buildGetUpdatesRequest(String authToken, String mapid, String apid, String deviceId, String requestBody, String portalId, String projectID, String frameworkId, String appVersionId, String customerGroupId) {
        RequestBuilder builder = new RequestBuilder(StringConcat.concat("/sdk/v1/", portalId, "/", projectID, "/getupdates"));
        HashMap headers = HashUtil.hashMapOf("Authorization", authToken, "mapid", mapid);
        headers.put("apid", apid);
        builder.headers = headers;
        HashMap queryParams = HashUtil.hashMapOf("deviceid", deviceId, "appversionid", appVersionId);
        queryParams.put("frameworkid", frameworkId);
        if (customerGroupId != null) {
            queryParams.put("customergroupid", customerGroupId);
        }
        builder.queryParams = queryParams;
        builder.body = requestBody;
        return builder.build();
    }

    public static HttpRequest buildAddDeviceRequest(String authToken, String mapid, String apid, String uuid, boolean isAnonRequired, String deviceStatus, String deviceId, String body, String portalId, String projectID, String frameworkId, String appVersionId) {
        RequestBuilder builder = new RequestBuilder(StringConcat.concat("/sdk/v1/", portalId, "/", projectID, "/device/add"));
        HashMap queryParams = HashUtil.hashMapOf("appversionid", appVersionId, "frameworkid", frameworkId);
        // The boolean becomes "true" or "false"; deviceStatus is put without a check, so it must
        // be non-null, while deviceId below is optional.
        queryParams.put("isanonrequired", String.valueOf(isAnonRequired));
        queryParams.put("devicestatus", deviceStatus);
        if (deviceId != null) {
            queryParams.put("deviceid", deviceId);
        }
        builder.queryParams = queryParams;
        HashMap headers = HashUtil.hashMapOf("Authorization", authToken, "mapid", mapid);
        headers.put("apid", apid);
        headers.put("uuid", uuid);
        builder.headers = headers;
        builder.body = body;
        return builder.build();
    }

    public static HttpRequest buildRegisterUserRequest(String authToken, String mapid, String apid, String deviceId, String body, String portalId, String projectID, String frameworkId, String appVersionId) {
        RequestBuilder builder = new RequestBuilder(StringConcat.concat("/sdk/v1/", portalId, "/", projectID, "/user/register"));
        HashMap queryParams = HashUtil.hashMapOf("appversionid", appVersionId, "frameworkid", frameworkId);
        // deviceId is added without a null check, so build needs a non-null device id here.
        queryParams.put("deviceid", deviceId);
        builder.queryParams = queryParams;
        HashMap headers = HashUtil.hashMapOf("Authorization", authToken, "mapid", mapid);
        headers.put("apid", apid);
        builder.headers = headers;
        builder.body = body;
        return builder.build();
    }

    public static HttpRequest buildExceptionRequest(boolean isDebugMode, String exceptionId, String authToken, String mapid, String apid, String identifier, String deviceId, String anonDeviceId, String customerGroupId, String userId, String requestBody, String portalId, String projectID, String frameworkId, String appVersionId, Integer attempt, Long firstAttemptTime, Long lastTime) {
        String path;

        // Both variants use the /hsdk/v1 prefix and differ only by the "/debug" segment; for
        // example, portal "p1", project "42" and id "e9" in debug mode give
        // "/hsdk/v1/p1/42/debug/exception/e9".
        if (isDebugMode) {
            path = "/hsdk/v1/" + portalId + "/" + projectID + "/debug/exception/" + exceptionId;
        } else {
            path = "/hsdk/v1/" + portalId + "/" + projectID + "/exception/" + exceptionId;
        }

        RequestBuilder builder = new RequestBuilder(path);
        HashMap headers = HashUtil.hashMapOf("Authorization", authToken, "mapid", mapid);
        headers.put("apid", apid);
        // Only this request sets a Content-Encoding header.
        headers.put("Content-Encoding", "application/gzip");
        builder.headers = headers;
        // Starts from an empty map because most entries are optional; identifier, appversionid and
        // frameworkid are put without checks and must be non-null.
        HashMap map = new HashMap();
        map.put("identifier", identifier);
        if (deviceId != null) {
            map.put("deviceid", deviceId);
        }
        if (anonDeviceId != null) {
            map.put("anondeviceid", anonDeviceId);
        }
        if (customerGroupId != null) {
            map.put("customergroupid", customerGroupId);
        }
        if (userId != null) {
            map.put("userid", userId);
        }
        map.put("appversionid", appVersionId);
        map.put("frameworkid", frameworkId);
        // The boxed attempt and time values become decimal strings and are left out when null;
        // lastTime is sent under the key "lst".
        if (attempt != null) {
            map.put("attempt", String.valueOf(attempt.intValue()));
        }
        if (firstAttemptTime != null) {
            map.put("firstattempttime", String.valueOf(firstAttemptTime.longValue()));
        }
        if (lastTime != null) {
            map.put("lst", String.valueOf(lastTime.longValue()));
        }

        builder.queryParams = map;
        builder.body = requestBody;
        return builder.build();
    }

    public static HttpRequest buildUpdateAnonDeviceRequest(String authToken, String mapid, String apid, String anonDeviceId, String body, String portalId, String projectID, String frameworkId, String appVersionId) {
        RequestBuilder builder = new RequestBuilder(StringConcat.concat("/sdk/v1/", portalId, "/", projectID, "/anondevice/update"));
        HashMap headers = HashUtil.hashMapOf("Authorization", authToken, "mapid", mapid);
        headers.put("apid", apid);
        builder.headers = headers;
        HashMap queryParams = HashUtil.hashMapOf("appversionid", appVersionId, "frameworkid", frameworkId);
        // anonDeviceId is put without a check, so a null id makes build throw.
        queryParams.put("anondeviceid", anonDeviceId);
        builder.queryParams = queryParams;
        builder.body = body;
        return builder.build();
    }
}
