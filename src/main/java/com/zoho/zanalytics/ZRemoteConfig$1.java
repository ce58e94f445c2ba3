/*
 * Runnable holding a Configuration, which must be set before run since run requires it non-null.
 */
package com.zoho.zanalytics;

import java.util.Objects;

public class ZRemoteConfig$1 implements Runnable {
    public ZRemoteConfig.Configuration configuration;

    @Override
    public void run() {
        Objects.requireNonNull(configuration);
        Objects.requireNonNull(configuration);
        throw null;
    }
}
