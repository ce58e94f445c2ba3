/*
 * Five-argument function contract: invoke takes an Object, String, AppConfig, UserInfo and
 * SuspendLambda.
 */
package app.coroutines;

import app.user.UserInfo;
import device.AppConfig;
import kotlin.Function;

public interface RequestInvoker extends Function {
    Object invoke(Object obj, String str, AppConfig appConfig, UserInfo anrStatsResponse, kotlin.coroutines.jvm.internal.SuspendLambda callback);
}
