/*
 * Immutable value of three strings compared field by field. Two instances are equal when all three
 * strings match, with null counting as equal to null.
 */
package app.zaq;

import kotlin.jvm.internal.Intrinsics;

public final class ZaqData {
    public final String workspaceName;
    public final String deptName;
    public final String transformUrl;

    public ZaqData(String workspaceName, String deptName, String transformUrl) {
        this.workspaceName = workspaceName;
        this.deptName = deptName;
        this.transformUrl = transformUrl;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ZaqData)) {
            return false;
        }
        ZaqData other = (ZaqData) o;
        if (!Intrinsics.areEqual(workspaceName, other.workspaceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(deptName, other.deptName)) {
            return false;
        }
        if (!Intrinsics.areEqual(transformUrl, other.transformUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only deptName may be null here; workspaceName and transformUrl are dereferenced. The
        // result is (w*31 + d)*31 + t with int wraparound, so when deptName is null it is w*961 +
        // t.
        int h = (workspaceName.hashCode() * 31 + (deptName == null ? 0 : deptName.hashCode())) * 31;
        return transformUrl.hashCode() + h;
    }

    @Override
    public final String toString() {
        // The text label is ZAQData.
        return "ZAQData(workspaceName=" + workspaceName + ", deptName=" + deptName + ", transformUrl="
                + transformUrl + ")";
    }
}
