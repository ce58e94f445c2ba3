/*
 * Turns a raw JSON response string into a success flag, an integer error code and a data object. A
 * "result" of "success" sets code 2 and keeps the "data" object, and "failure" maps a known
 * "error_code" name to its own code. Every other case, including null input, unparsable JSON or an
 * unknown result, leaves success false with code 4.
 */
package app.network.request;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ApiResponse {
    public boolean success = false;
    /**
     * The default 1 never survives construction, because every branch below and the catch all
     * assign errorCode.
     */
    public int errorCode = 1;
    public JSONObject data = new JSONObject();

    public ApiResponse(String response) {
        try {
            if (response != null) {
                JSONObject json = new JSONObject(response);
                String result = json.optString("result");
                if (Intrinsics.areEqual(result, "success")) {
                    this.success = true;
                    this.errorCode = 2;
                    // A missing or non-object "data" field yields an empty object, so callers can
                    // read data without a null check.
                    JSONObject payload = json.optJSONObject("data");
                    if (payload == null) {
                        payload = new JSONObject();
                    }
                    this.data = payload;
                } else if (Intrinsics.areEqual(result, "failure")) {
                    this.success = false;
                    String errorName = json.optString("error_code");
                    if (errorName != null) {
                        // Each matched name returns at once, so the fallback code 4 below applies
                        // only to unknown or empty names.
                        switch (errorName) {
                            case "INVALID_ATTEMPT":
                                this.errorCode = 10;
                                return;
                            case "URL_ROLLING_THROTTLES_LIMIT_EXCEEDED":
                                this.errorCode = 5;
                                return;
                            case "INVALID_DATA":
                                this.errorCode = 9;
                                return;
                            case "INVALID_TOKEN":
                                this.errorCode = 7;
                                return;
                            case "INVALID_UUID":
                                this.errorCode = 8;
                                return;
                            case "SESSION_TOKEN_EXPIRED":
                                this.errorCode = 6;
                                return;
                        }
                    }
                    this.errorCode = 4;
                } else {
                    this.success = false;
                    this.errorCode = 4;
                }
            } else {
                this.success = false;
                this.errorCode = 4;
            }
        } catch (Exception e) {
            this.success = false;
            this.errorCode = 4;
        }
    }
}
