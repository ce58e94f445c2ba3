/*
 * add takes a millisecond count and a nanosecond count and sums them in whole milliseconds. When
 * the sum fits, it returns the total in nanoseconds shifted left one bit; otherwise it clamps the
 * sum and converts it through CoroutineUtils.fromMillis. isInfinite compares a value against the
 * two clamped extremes.
 */
package app.time;

import durations.CoroutineUtils;

import kotlin.ranges.RangesKt;

/**
 * Static helpers for durations encoded in a long.
 */
public abstract class Duration implements Comparable
{
	static 
	{
		ZERO = 0;
		int index = TimeConfig.value;
		INFINITE_POSITIVE = CoroutineUtils.fromMillis(4611686018427387903L);
		INFINITE_NEGATIVE = CoroutineUtils.fromMillis(-4611686018427387903L);
	}

	public static final long add(long duration1, long duration2) 
	{
		long duration2_msec = duration2 / 1_000_000;
		long msec = duration1 + duration2_msec;

		// Example: add(5, 2_500_000) gives 7 ms, then 7_000_000 + 500_000 = 7_500_000 ns, returned
		// shifted as 15_000_000.
		if (-4611686018426L <= msec && msec < 4611686018427L) 
		{
			int index = TimeConfig.value;
			// Back to nanoseconds, keeping the sub-millisecond remainder of duration2.
			long offset = duration2 - (duration2_msec * 1_000_000);
			msec = msec * 1_000_000 + offset;
			return msec << 1;
		}

		else
		{
			return CoroutineUtils.fromMillis(RangesKt.coerceIn(msec, -4611686018427387903L, 4611686018427387903L));
		}
	}

	public static final boolean isInfinite(long i) 
	{
		if (i == INFINITE_POSITIVE || i == INFINITE_NEGATIVE) return true;
		else return false;
	}

	public static final int ZERO;
	public static final long INFINITE_POSITIVE;
	public static final long INFINITE_NEGATIVE;
}
