package app.network2;

/**
 * Outcome of preparing an attendance API request: Pending (the headers are set, send it) or
 * Failure (no token, answer with its response instead).
 */
public interface ApiResult {
}
