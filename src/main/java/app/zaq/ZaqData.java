package app.zaq;

import app.callbacks.v_2;

import kotlin.jvm.internal.Intrinsics;

import s.b0_2;

/**
 * Value type over three strings; equals compares each field in a null-tolerant way.
 */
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
        // Unlike equals, this dereferences workspaceName and transformUrl directly, so a null in
        // either throws NullPointerException.
        int h = v_2.h(workspaceName.hashCode() * 31, 31, deptName);
        return transformUrl.hashCode() + h;
    }

    @Override
    public final String toString() {
        // The label printed is "ZAQData", not the class name.
        return v_2.m(b0_2.h("ZAQData(workspaceName=", workspaceName, ", deptName=", deptName, ", transformUrl="),
                transformUrl, ")");
    }
}
