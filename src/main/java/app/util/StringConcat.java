package app.util;

/** Joins text pieces in order: into a String, or into a StringBuilder to go on with. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String... parts) {
        return newBuilder(parts).toString();
    }

    /** The orientation code reports carry (0 portrait, 1 landscape) of ConfigFlags.getOrientation (1, 2). */
    public static int toOrientationCode(int orientation) {
        return orientation - 1;
    }

    public static StringBuilder newBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
