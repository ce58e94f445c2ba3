package com.bumptech.glide;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Error responses made on the kiosk, for calls that could not be answered by the server. */
public final class ErrorResponses {
    private ErrorResponses() {
    }

    /** A 500 response for the request whose JSON body holds the message to show and the error's detail. */
    public static Response create(String message, String detail, Request request) {
        String body;
        try {
            body = new JSONObject().put("message", message).put("error", detail).toString();
        } catch (JSONException e) {
            body = "{}";
        }
        return local(request, 500, message, body);
    }

    /** A response made on the kiosk for the request, with this code, message and JSON body. */
    public static Response local(Request request, int code, String message, String json) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message(message)
                .body(ResponseBody.create(json, MediaType.get("application/json; charset=utf-8"))).build();
    }
}
