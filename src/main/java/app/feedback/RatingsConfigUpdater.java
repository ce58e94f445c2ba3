/*
 * Suspend lambda whose kind picks its body. Kind 1 takes a ratings config JSON from the network
 * and compares its text with the stored lastNetworkResponse. When the two differ, it clears the
 * in-memory criteria and hit counts under the ratings lock, resets the shown-state preferences,
 * saves the new text and parses the criteria. A config whose text matches, or a null one, is only
 * logged.
 */
package app.feedback;

import com.zoho.apptics.rateus.ZennonixInAppRatings;

import da.Continuation;

import fa.SuspendLambda;

import logging.DebugLogger;

import app.coroutines.Function2;

import org.json.JSONObject;

import z9.Unit;

public final class RatingsConfigUpdater extends SuspendLambda implements Function2 {
		public Object result;
		public final int kind;

		public RatingsConfigUpdater(int arity, Continuation completion, int kind) {
			super(arity, completion);
			this.kind = kind;
		}

		@Override
		public final Object f(Object value, Object completion) {
			switch (this.kind) {
				case 0:
					if (value == null) {
						((RatingsConfigUpdater) n((Continuation) completion, null)).p(Unit.INSTANCE);
						throw null;
					}
					throw new ClassCastException();
				default:
					{
						JSONObject config = (JSONObject) value;
						// f builds a fresh kind-1 instance that holds the config through n, then
						// runs that instance's body p at once.
						return ((RatingsConfigUpdater) n((Continuation) completion, config)).p(Unit.INSTANCE);
					}
			}
		}

		@Override
		public final Continuation n(Continuation completion, Object value) {
			switch (this.kind) {
				case 0:
					{
						RatingsConfigUpdater updater = new RatingsConfigUpdater(2, completion, 0);
						updater.result = value;
						return updater;
					}
				default:
					{
						RatingsConfigUpdater updater = new RatingsConfigUpdater(2, completion, 1);
						updater.result = value;
						return updater;
					}
			}
		}

		@Override
		public final Object p(Object state) {
			switch (this.kind) {
				case 0:
					{
						nb.d.J(state);
						this.result.getClass();
						throw new ClassCastException();
					}
				default:
					{
						nb.d.J(state);
						JSONObject var2 = (JSONObject)this.result;
						DebugLogger.log("ZennonixRatings: Configs from network received.");
						String text;
						// A null config is logged as the text null and changes nothing else.
						if (var2 == null || (text = var2.toString()) == null) {
							text = "null";
						}

						DebugLogger.log("ZennonixRatings: ".concat(text));
						if (var2 != null) {
							String string = ZennonixInAppRatings.INSTANCE.getPreferences().getString("lastNetworkResponse", "");
							// A missing stored response counts as empty. Because a JSONObject's
							// text is never empty, the first non-null config is always applied.
							if (string == null) {
								string = "";
							}

							if (!string.equals(var2.toString())) {
								DebugLogger.log("ZennonixRatings: Local configs not matching Network config.");
								synchronized (ZennonixInAppRatings.lock) {
									ZennonixInAppRatings.criteriaMap.clear();
									ZennonixInAppRatings.sessionHitCounts.clear();
									ZennonixInAppRatings.screenHitCounts.clear();
									ZennonixInAppRatings.eventHitCounts.clear();
								}
								// Progress, show count, last shown date and the cancel flag are
								// reset in one apply before the new response is saved and parsed.
								ZennonixInAppRatings.INSTANCE.getPreferences().edit().putString("criteriaProgressed", "").putInt("timesShown", 0).putString("lastShownDate", "").putBoolean("isPopupCancelled", false).apply();
								ZennonixInAppRatings.INSTANCE.getPreferences().edit().putString("lastNetworkResponse", var2.toString()).apply();
								ZennonixInAppRatings.INSTANCE.parseCriteria(var2);
							}
						}

						return Unit.INSTANCE;
					}
			}
		}
}
