package oauth;

/** A browser that offers the Custom Tabs service, and whether it is the default browser. */
public final class BrowserInfo {
    public String packageName;
    public boolean isDefault;
}
