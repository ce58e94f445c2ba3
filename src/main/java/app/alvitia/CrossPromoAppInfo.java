/*
 * Value object describing one promoted app. Equality covers all six fields, including the mutable
 * isAppInstalled flag, and toString gives a readable form.
 */
package app.alvitia;

import app.callbacks.HashUtil;

public final class CrossPromoAppInfo {

    public final String packageName;

    public final String name;

    public final String description;

    public final String appIconUrl;

    public final long crossPromoId;

    /**
     * The only mutable field. It starts false and takes part in equals and hashCode, so flipping
     * it changes the hash of an instance already stored in a hash-based collection.
     */
    public boolean isAppInstalled;

    public CrossPromoAppInfo(String packageName, String name, String description, String appIconUrl, long crossPromoId) {
        this.packageName = packageName;
        this.name = name;
        this.description = description;
        this.appIconUrl = appIconUrl;
        this.crossPromoId = crossPromoId;
        this.isAppInstalled = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CrossPromoAppInfo)) {
            return false;
        }
        CrossPromoAppInfo crossPromoAppInfo = (CrossPromoAppInfo) other;
        // The string fields are dereferenced on this side only. A null field here throws
        // NullPointerException, while a null field on the other side just compares unequal.
        return this.packageName.equals(crossPromoAppInfo.packageName) && this.name.equals(crossPromoAppInfo.name) && this.description.equals(crossPromoAppInfo.description) && this.appIconUrl.equals(crossPromoAppInfo.appIconUrl) && this.crossPromoId == crossPromoAppInfo.crossPromoId && this.isAppInstalled == crossPromoAppInfo.isAppInstalled;
    }

    @Override
    public final int hashCode() {
        int h = HashUtil.combine(HashUtil.combine(HashUtil.combine(this.packageName.hashCode() * 31, 31, this.name), 31, this.description), 31, this.appIconUrl);
        long id = this.crossPromoId;
        // The id is folded to an int by xoring its two halves, and the result is added to the
        // string-based hash. For crossPromoId 5 the folded part is 5, and an installed app adds 1
        // after the final multiply.
        return (((int) (id ^ (id >>> 32))) + h) * 31 + (this.isAppInstalled ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ZennonixAppInfo(packageName=");
        sb.append(this.packageName);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", appIconUrl=");
        sb.append(this.appIconUrl);
        sb.append(", crossPromoId=");
        sb.append(this.crossPromoId);
        sb.append(", isAppInstalled=");
        sb.append(this.isAppInstalled);
        sb.append(")");
        return sb.toString();
    }
}
