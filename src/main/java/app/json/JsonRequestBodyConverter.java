/*
 * Serializes a value with its Moshi adapter into an in-memory buffer, then wraps the bytes as a
 * request body typed application/json with UTF-8.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Converts an object into a JSON request body.
 */
public final class JsonRequestBodyConverter implements Converter {

    public static final MediaType mediaType;
    public final JsonAdapter adapter;

    @Override
    public final Object convert(final Object o) throws java.io.IOException {
        final Buffer sectionTitleHolder = new Buffer();
        this.adapter.toJson(JsonWriter.of(sectionTitleHolder), o);
        // Reading the whole buffer empties it into a byte array, so the body has a fixed, known
        // length.
        final RequestBody body = RequestBody.create(JsonRequestBodyConverter.mediaType, sectionTitleHolder.readByteArray(sectionTitleHolder.size()));
        return body;
    }

    public JsonRequestBodyConverter(final JsonAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        mediaType = MediaType.get("application/json; charset=UTF-8");
    }
}
