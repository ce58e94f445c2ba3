/*
 * Backs the random with a ThreadLocalSupplier built with 9; getImpl casts whatever the supplier
 * returns to Random.
 */
package util.random;

import app.compat.ThreadLocalSupplier;

import java.util.Random;

import kotlin.random.AbstractPlatformRandom;

public final class SecureRandomProvider extends AbstractPlatformRandom {
    public final ThreadLocalSupplier randomPool = new ThreadLocalSupplier(9);

    @Override
    public final Random getImpl() {
        Object obj = this.randomPool.get();
        return (Random) obj;
    }
}
