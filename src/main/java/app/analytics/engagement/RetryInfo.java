/*
 * Immutable value of three nullable retry fields, compared and hashed field by field with null
 * handled in each.
 */
package app.analytics.engagement;

import kotlin.jvm.internal.Intrinsics;

public final class RetryInfo {

    public final Long firstAttemptTimestamp;
    public final Integer retryCount;
    public final Long lastAttemptTimestamp;

    /**
     * Parameter order is retryCount, firstAttemptTimestamp, lastAttemptTimestamp, which differs
     * from the field declaration order.
     */
    public RetryInfo(Integer retryCount, Long firstAttemptTimestamp, Long lastAttemptTimestamp) {
        this.retryCount = retryCount;
        this.firstAttemptTimestamp = firstAttemptTimestamp;
        this.lastAttemptTimestamp = lastAttemptTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetryInfo)) {
            return false;
        }
        RetryInfo retryInfo = (RetryInfo) obj;
        // areEqual treats two nulls as equal, so two RetryInfo objects whose fields are all null
        // compare equal.
        return Intrinsics.areEqual(this.retryCount, retryInfo.retryCount) && Intrinsics.areEqual(this.firstAttemptTimestamp, retryInfo.firstAttemptTimestamp) && Intrinsics.areEqual(this.lastAttemptTimestamp, retryInfo.lastAttemptTimestamp);
    }

    @Override
    public final int hashCode() {
        Integer count = this.retryCount;
        // Null counts as 0. Example: retryCount 2 with both timestamps null gives (2*31 + 0)*31 +
        // 0 = 1922.
        int hashCode = (count == null ? 0 : count.hashCode()) * 31;
        Long first = this.firstAttemptTimestamp;
        int hashCode2 = (hashCode + (first == null ? 0 : first.hashCode())) * 31;
        Long last = this.lastAttemptTimestamp;
        return hashCode2 + (last != null ? last.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "RetryInfo(retryCount=" + this.retryCount + ", firstAttemptTimestamp=" + this.firstAttemptTimestamp + ", lastAttemptTimestamp=" + this.lastAttemptTimestamp + ")";
    }
}
