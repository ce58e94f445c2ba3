package app.json;

import adapters.StreamJsonWriter;
import adapters.ValueAdapter;

import converter.Converter;

import http.BytesBody;
import http.ContentType;

import io.SectionTitleHolder;

import java.util.regex.Pattern;

import util.CommonUtils;

/**
 * Converts an object into a JSON request body.
 */
public final class JsonRequestBodyConverter implements Converter {

    public static final ContentType mediaType;
    public final ValueAdapter adapter;

    /**
     * The adapter writes into a fresh buffer, and all of its size bytes become the body with the
     * JSON media type.
     */
    @Override
    public final Object convert(final Object o) {
        final SectionTitleHolder sectionTitleHolder = new SectionTitleHolder();
        this.adapter.write(new StreamJsonWriter(sectionTitleHolder), o);
        final BytesBody body = new BytesBody(sectionTitleHolder.readBytes(sectionTitleHolder.size), JsonRequestBodyConverter.mediaType, 1);
        return body;
    }

    public JsonRequestBodyConverter(final ValueAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        // The media type is parsed once at class load and shared by every converter.
        final Pattern pattern = ContentType.PATTERN;
        mediaType = CommonUtils.toMediaType("application/json; charset=UTF-8");
    }
}
