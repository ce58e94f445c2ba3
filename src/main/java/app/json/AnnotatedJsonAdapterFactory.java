/*
 * Both converter methods keep only the body annotations whose own type is marked @JsonQualifier,
 * ask Moshi for an adapter for that type and qualifier set, and wrap it in a request or response
 * converter. The method annotations and the Retrofit instance are not used.
 */
package app.json;

import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;

import retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Looks up adapters from {@link Moshi} with the {@link JsonQualifier} annotations of a type
 * and wraps them in request and response body converters.
 */
public final class AnnotatedJsonAdapterFactory extends Converter.Factory
{
    public final Moshi delegate;

    public AnnotatedJsonAdapterFactory(final Moshi delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Converter requestBodyConverter(final Type type, final Annotation[] array, final Annotation[] methodAnnotations, final Retrofit retrofit) { // Produce request body converter
        final Set collectQualifiers = collectQualifiers(array);
        // The third argument is null, so the adapter lookup carries no field name.
        final JsonRequestBodyConverter converter = new JsonRequestBodyConverter(this.delegate.adapter(type, collectQualifiers, null));
        return converter;
    }

    @Override
    public final Converter responseBodyConverter(final Type type, final Annotation[] array, final Retrofit clientHolder) { // Produce response body converter
        final Set collectQualifiers = collectQualifiers(array);
        final JsonResponseBodyConverter converter = new JsonResponseBodyConverter(this.delegate.adapter(type, collectQualifiers, null));
        return converter;
    }

    public static Set collectQualifiers(final Annotation[] array) {
        Set<Annotation> set = null;
        // The set is created lazily, so when there are no qualifiers no set is allocated and the
        // shared empty set is returned.
        for (int length = array.length, i = 0; i < length; ++i) {
            final Annotation annotation = array[i];
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (set == null) {
                    // LinkedHashSet keeps the qualifiers in the order they appear in the array.
                    set = new LinkedHashSet<Annotation>();
                }
                set.add(annotation);
            }
        }
        if (set != null) {
            // Wrapped read-only, so callers cannot change the qualifier set passed to Moshi.
            return Collections.unmodifiableSet((Set<?>)set);
        }
        return Collections.EMPTY_SET;
    }
}
