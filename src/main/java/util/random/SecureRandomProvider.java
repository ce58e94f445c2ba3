package util.random;

import app.compat.ThreadLocalSupplier;

import java.util.Random;

public final class SecureRandomProvider extends PlatformRandom {
    public final ThreadLocalSupplier randomPool = new ThreadLocalSupplier(9);

    @Override
    public final Random getRandom() {
        // The pooled value is cast, so anything other than a Random throws ClassCastException.
        Object obj = this.randomPool.get();
        return (Random) obj;
    }
}
