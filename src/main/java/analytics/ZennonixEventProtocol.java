package analytics;

/** An app event the SDK tracks: its name and the group it belongs to. */
public interface ZennonixEventProtocol {
    String getValue();

    String getGroupId();
}
