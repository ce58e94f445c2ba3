// The mended copy of src/main/java/app/network2/TaggedDelegate.java: R8 merged content-resolver,
// camera2 quirk, WorkManager and Glide internals into it (kinds 9, 10, 16, 17 and 18); they are
// dropped here. The first-commit file keeps them.
package app.network2;

import java.util.Objects;

import org.json.JSONObject;

import app.kiosk.ui.PhotoResultHandler;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Retrofit callback selected by {@code kind}; kind 0 hands the photo upload's answer to the
 * result handler. Each instance carries one delegate.
 */
public final class TaggedDelegate implements Callback {
    /**
     * Cast according to kind; its type depends on which constructor or factory built this
     * instance.
     */
    public Object delegate;
    public final int kind;

    public TaggedDelegate(int kind, Object obj) {
        this.kind = kind;
        this.delegate = obj;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call call, retrofit2.Response response) {
        switch (kind) {
            // Kind 0 reports to the photo handler.
            case 0: {
                PhotoResultHandler handler = (PhotoResultHandler) delegate;
                Object body = response.body();
                Objects.toString(body);
                if (body != null) {
                    handler.invoke((com.zoho.people.kiosk.network.PhotoAPIResponse) body, null);
                    String.valueOf(body);
                } else {
                    Response raw = response.raw();
                    // Only a 500 status is mined for a message; other failures reach the handler
                    // as (null, null).
                    if (raw.code() == 500) {
                        String msg = raw.message();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(msg, "message(...)");
                        JSONObject json = null;
                        // An empty or unparsable message, or one lacking response.message, leaves
                        // errorMessage null.
                        if (msg.length() != 0) {
                            try { json = new JSONObject(msg); } catch (Exception ignored) {}
                        }
                        String errorMessage = null;
                        if (json != null) {
                            JSONObject inner = json.optJSONObject("response");
                            if (inner != null) errorMessage = inner.optString("message");
                        }
                        handler.invoke(null, errorMessage);
                    } else {
                        handler.invoke(null, null);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Kind 0 reports a failure as (null, null) and drops the throwable.
        switch (kind) {
            case 0:
                PhotoResultHandler handler = (PhotoResultHandler) delegate;
                handler.invoke(null, null);
                throwable.toString();
        }
    }
}
