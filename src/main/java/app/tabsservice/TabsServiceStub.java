package app.tabsservice;

import android.os.IBinder;

/** Transaction codes of the Custom Tabs service; code is the first one, warmup. */
public final class TabsServiceStub {
    public static final int code = IBinder.FIRST_CALL_TRANSACTION + 1;
    public static final int NEW_SESSION = IBinder.FIRST_CALL_TRANSACTION + 2;
    public static final int MAY_LAUNCH_URL = IBinder.FIRST_CALL_TRANSACTION + 3;

    private TabsServiceStub() {
    }
}
