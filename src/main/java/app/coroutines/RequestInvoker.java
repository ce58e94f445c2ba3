package app.coroutines;

import app.zennonix.tasks.AnrStatsResponse;
import zennonix.config.AppConfig;
import kotlin.Function;

/**
 * Takes a target, a string, the config, a response and a callback.
 */
public interface RequestInvoker extends Function {
    Object invoke(Object obj, String str, AppConfig appConfig, AnrStatsResponse anrStatsResponse, kotlin.coroutines.jvm.internal.SuspendLambda callback);
}
