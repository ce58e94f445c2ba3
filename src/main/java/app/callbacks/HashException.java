package app.callbacks;

/** A password hash that cannot be made or read: an unsupported algorithm or a malformed value. */
public final class HashException extends Exception {
    public HashException(String message) {
        super(message);
    }

    public HashException(String message, Throwable cause) {
        super(message, cause);
    }
}
