/*
 * Picks the platform random source once, at class initialization.
 */
package util.random;

import platform.SdkVersionHolder;

import kotlin.random.AbstractPlatformRandom;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public abstract class RandomFactory {

    public static final AbstractPlatformRandom PROVIDER;

    static {
        Integer sdkVersion = SdkVersionHolder.sdkVersion;
        // With a known SDK below 34, for example 33, this picks SecureRandomProvider; version 34
        // or a null version picks PlatformThreadLocalRandom.
        PROVIDER = sdkVersion != null && sdkVersion.intValue() < 34 ? new SecureRandomProvider() : new PlatformThreadLocalRandom();
    }

    public RandomFactory() {
    }

    public RandomFactory(int i) {
    }
}
