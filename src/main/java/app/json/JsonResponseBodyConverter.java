package app.json;

import adapters.StreamJsonReader;
import adapters.ValueAdapter;

import androidx.fragment.app.o_2;

import converter.Converter;

import http.ResponseContent;

import io.Bytes;
import io.DataSource;

import app.network.NetworkUtils;

/**
 * Converts a JSON encoded response body to a value with the given adapter.
 */
public final class JsonResponseBodyConverter implements Converter {

    public final ValueAdapter adapter;
    public static final Bytes utf8Bom;

    public JsonResponseBodyConverter(final ValueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object convert(final Object response) {
        final Object value;
        final ResponseContent body = ((ResponseContent) response);
        final DataSource source = body.source();
        try {
            final Bytes utf8Bom = JsonResponseBodyConverter.utf8Bom;
            // A leading UTF-8 byte order mark is skipped so the reader starts at the first JSON
            // token.
            if (source.startsWith(utf8Bom)) {
                source.skip(utf8Bom.data.length);
            }
            final StreamJsonReader reader = new StreamJsonReader(source);
            final ValueAdapter adapter = this.adapter;
            value = adapter.read(reader);
            // The reader has to be at the end of the document
            if (reader.peekToken() != 10) {
                throw new o_2("JSON document was not fully consumed.");
            }
        }

        finally {
            body.close();
        }

        return value;
    }

    static {
        final Bytes empty = Bytes.EMPTY;
        // EF BB BF is the UTF-8 byte order mark.
        utf8Bom = NetworkUtils.decodeHex("EFBBBF");
    }
}
