/*
 * Reads a response body with its Moshi adapter after skipping a leading UTF-8 byte order mark,
 * requires that nothing follows the value, and closes the body whether parsing succeeds or throws.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

import com.squareup.moshi.JsonDataException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ByteString;

/**
 * Converts a JSON encoded response body to a value with the given adapter.
 */
public final class JsonResponseBodyConverter implements Converter {

    public final JsonAdapter adapter;
    public static final ByteString utf8Bom;

    public JsonResponseBodyConverter(final JsonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object convert(final Object response) throws java.io.IOException {
        final Object value;
        final ResponseBody body = ((ResponseBody) response);
        final BufferedSource source = body.source();
        try {
            final ByteString utf8Bom = JsonResponseBodyConverter.utf8Bom;
            // rangeEquals compares only the first three bytes, so a body without the mark is left
            // unread at the start. A body shorter than three bytes simply does not match.
            if (source.rangeEquals(0, utf8Bom)) {
                source.skip(utf8Bom.size());
            }
            final JsonReader reader = JsonReader.of(source);
            final JsonAdapter adapter = this.adapter;
            value = adapter.fromJson(reader);
            // The reader has to be at the end of the document
            if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
                throw new JsonDataException("JSON document was not fully consumed.");
            }
        }

        finally {
            body.close();
        }

        return value;
    }

    static {
        utf8Bom = ByteString.decodeHex("EFBBBF");
    }
}
