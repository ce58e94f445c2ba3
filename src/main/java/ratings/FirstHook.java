package ratings;

/** The rating module's application hook; ModuleHooks attaches activity hooks only, so it has no part yet. */
public final class FirstHook {
}
