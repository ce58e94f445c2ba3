package app.observer;

/** An update offered in the server's prompt: its id (updateInfo), and the prompt option. */
public final class AppUpdateData {
    public final String updateInfo;
    public final String updateId;
    public final String option;

    public AppUpdateData(String updateId, String option) {
        this.updateInfo = updateId;
        this.updateId = updateId;
        this.option = option;
    }
}
