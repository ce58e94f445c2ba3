package app.callbacks;

import java.util.HashMap;

/**
 * Small string, map and hash helpers shared across the app (the inlined forms of Kotlin's string
 * templates, hashMapOf and data-class hashCode).
 */
public final class HashUtil {
    private HashUtil() {
    }

    /** a followed by b. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** Appends a and b to the builder and returns its text. */
    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** A builder holding a, n and b. */
    public static StringBuilder newBuilder(String a, int n, String b) {
        return new StringBuilder(a).append(n).append(b);
    }

    /** A builder that starts with the given text (an SQL statement being built, for example). */
    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Same as createBuilder. */
    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /** A map of the two pairs. */
    public static HashMap<String, String> hashMapOf(String k1, String v1, String k2, String v2) {
        HashMap<String, String> map = new HashMap<>();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    /** Query parameters for the sign-in page: a map of the two pairs. */
    public static HashMap<String, String> createParams(String k1, String v1, String k2, String v2) {
        return hashMapOf(k1, v1, k2, v2);
    }

    /** One step of a data-class hash: (hash + hashCode of value, 0 for null) times multiplier. */
    public static int combine(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** Same as combine. */
    public static int mixHash(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    /** Name of a WorkManager work state stored as its ordinal. */
    public static String stateName(int state) {
        String[] names = {"ENQUEUED", "RUNNING", "SUCCEEDED", "FAILED", "BLOCKED", "CANCELLED"};
        return state >= 0 && state < names.length ? names[state] : "null";
    }

    /** The device's name: the model, with the brand put in front unless the model starts with it. */
    public static String deviceName(String model, String brand) {
        return model.startsWith(brand) ? model : brand + " " + model;
    }
}
