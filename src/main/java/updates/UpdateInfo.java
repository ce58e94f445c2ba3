package updates;

import org.json.JSONObject;

/** The "appupdate" section of the update fetch: which version to offer and how. */
public final class UpdateInfo {
    public final String updateId;
    /** "1" immediate, "2" flexible, "3" a prompt that keeps showing until updated. */
    public final String type;
    public final String option;
    public final String packageName;
    public final long versionCode;
    /** What the server's prompt shows. */
    public final String title;
    public final String description;

    public UpdateInfo(JSONObject json) {
        this.updateId = json.optString("updateid");
        this.type = json.optString("type");
        this.option = json.optString("option");
        this.packageName = json.optString("package");
        this.versionCode = json.optLong("versioncode");
        this.title = json.optString("title");
        this.description = json.optString("description");
    }
}
