/*
 * Holds a work name, checked for null, and the work spec id it belongs to, which is not checked.
 */
package app.session;

public final class WorkName {
    public final String workSpecId;
    public final String name;

    public WorkName(String name, String workSpecId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.workSpecId = workSpecId;
    }
}
