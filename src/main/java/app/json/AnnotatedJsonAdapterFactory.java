package app.json;

import adapters.AdapterRegistry;
import adapters.Qualifier;

import client.ClientHolder;

import converter.Converter;
import converter.ConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Looks up adapters from {@link AdapterRegistry} with the {@link Qualifier} annotations of a type
 * and wraps them in request and response body converters.
 */
public final class AnnotatedJsonAdapterFactory extends ConverterFactory
{
    public final AdapterRegistry delegate;

    public AnnotatedJsonAdapterFactory(final AdapterRegistry delegate) {
        this.delegate = delegate;
    }

    /**
     * Adapter lookup uses only the qualifier annotations. The third lookup argument is always
     * null.
     */
    @Override
    public final Converter requestConverter(final Type type, final Annotation[] array) { // Produce request body converter
        final Set collectQualifiers = collectQualifiers(array);
        final JsonRequestBodyConverter converter = new JsonRequestBodyConverter(this.delegate.adapterFor(type, collectQualifiers, null));
        return converter;
    }

    /**
     * clientHolder is ignored, and the response converter depends only on the type and its
     * qualifiers.
     */
    @Override
    public final Converter responseConverter(final Type type, final Annotation[] array, final ClientHolder clientHolder) { // Produce response body converter
        final Set collectQualifiers = collectQualifiers(array);
        final JsonResponseBodyConverter converter = new JsonResponseBodyConverter(this.delegate.adapterFor(type, collectQualifiers, null));
        return converter;
    }

    /**
     * Keeps only annotations whose own type is marked with Qualifier, in declaration order.
     * Annotations that are equal appear once. With none, the shared empty set is returned, so no
     * set is allocated. The result is never modifiable.
     */
    public static Set collectQualifiers(final Annotation[] array) {
        Set<Annotation> set = null;
        for (int length = array.length, i = 0; i < length; ++i) {
            final Annotation annotation = array[i];
            if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                if (set == null) {
                    set = new LinkedHashSet<Annotation>();
                }
                set.add(annotation);
            }
        }
        if (set != null) {
            return Collections.unmodifiableSet((Set<?>)set);
        }
        return Collections.EMPTY_SET;
    }
}
