/*
 * Stateless pending variant of ApiResult, shared through one instance.
 */
package app.network2;

public final class Pending implements ApiResult {
    public static final Pending instance = new Pending();
}
