package app.tabsservice;

import android.os.IInterface;

/** A browser's Custom Tabs service, as seen over its binder. */
public interface TabsService extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
}
