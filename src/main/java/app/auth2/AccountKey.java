/*
 * Holds a portal id and an enabled flag; two keys are equal when their portalId strings match,
 * whatever their enabled values.
 */
package app.auth2;

public final class AccountKey {
    public String portalId;
    public boolean enabled;

    @Override
    public final boolean equals(Object obj) {
        AccountKey credentials = obj instanceof AccountKey ? (AccountKey) obj : null;

        String otherPortalId = null;
        if (credentials != null) {
            otherPortalId = credentials.portalId;
        }

        return this.portalId.equals(otherPortalId);
    }
}
