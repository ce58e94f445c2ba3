package app.zaq;

import za.o_2;
import za.p_2;

public final class ServiceHolder {
    public final o_2 sharedConfig = p_2.a();

    /**
     * Same reference as sharedConfig, not a second p_2.a() result.
     */
    public final o_2 configAlias = sharedConfig;
}
