/*
 * Wraps another provider so that f_3 returns only a non-null UpdateManager: the value fetched from
 * the delegate is cast, then rejected with NullPointerException if null. The module constructor
 * chains several providers, each wrapped by p7.b_2.a, starting from a kind 0 Dispatcher that
 * returns the module's S field.
 */
package app.core;

import java.util.Objects;

public final class NonNullProvider implements p7.c_2 {
    public final p7.c_2 delegate;

    public NonNullProvider(p7.c_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object f_3() {
        // A result of any other type fails with ClassCastException before the null check runs.
        UpdateManager adapter = (UpdateManager) delegate.f_3();
        Objects.requireNonNull(adapter, "Cannot return null from a non-@Nullable @Provides method");
        return adapter;
    }

    public NonNullProvider(a5.b_2 module) {
        Dispatcher contextProvider = new Dispatcher(0, module);
        p7.c_2 firstProvider = p7.b_2.a(new m4.e_2(23, contextProvider));
        p7.c_2 dependentProvider = p7.b_2.a(new y3.j_2(contextProvider, 11, firstProvider));
        p7.c_2 secondProvider = p7.b_2.a(new m4.d(29, contextProvider));
        p7.c_2 combinedProvider = p7.b_2.a(new y3.l_2(dependentProvider, secondProvider, contextProvider, 6));
        delegate = p7.b_2.a(new NonNullProvider(combinedProvider));
    }
}
